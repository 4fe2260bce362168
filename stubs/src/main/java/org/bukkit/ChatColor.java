// Stand-in for the Bukkit API, not the real Bukkit: only the colour-code translation.
package org.bukkit;

public final class ChatColor {

	private static final String CODES = "0123456789abcdefklmnorx";

	/** The given char before a colour or format code becomes '§' and that code; other text stays. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
