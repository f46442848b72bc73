/* Stand-in for the RongCloud IM SDK (io.rong.imkit.emoticon): plain stand-in, emoji are left to the system font. */
package io.rong.imkit.emoticon;

public class AndroidEmoji {
    /** Text ready to show with its emoji. */
    public static CharSequence ensure(String input) {
        return input;
    }
}
