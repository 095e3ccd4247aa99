/* Stand-in for the game's start: runs each line of standard input as a console command (level 4) and prints the outcome. */
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Scanner;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

public final class Main {
    public static void main(String[] args) {
        CommandDispatcher<class_2168> dispatcher = new class_2170().method_9235();
        class_2168 console = new class_2168(4, System.out::println);
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            String line = in.nextLine().strip();
            try {
                if (!line.isEmpty())
                    dispatcher.execute(line, console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
