/*
 * Stand-in for the game's start: builds the commands, then runs each line of standard input as a
 * command from the server console (permission level 4), printing the feedback or the error.
 */
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

public final class Main {
    public static void main(String[] args) throws IOException {
        CommandDispatcher<class_2168> dispatcher = new class_2170().method_9235();
        class_2168 console = new class_2168(4, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank())
                continue;
            try {
                dispatcher.execute(line.strip(), console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
