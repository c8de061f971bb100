// Stand-in for the host (Mojang brigadier): parses one argument from its text.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * This takes the whole word. Brigadier's reads from a StringReader.
     */
    T parse(String text) throws CommandSyntaxException;
}
