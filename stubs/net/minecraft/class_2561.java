/* Stand-in for Minecraft's Component (intermediary class_2561): a text. */
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_2561 method_43470(String text) {
        return () -> text;
    }
}
