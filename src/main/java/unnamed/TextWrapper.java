/*
 * Collects words into a pending line and moves finished lines into the shared output builder,
 * adding a newline after each one; text shorter than 80 columns stays pending in line.
 */
package unnamed;

final class TextWrapper {
    final StringBuilder output;
    final StringBuilder line = new StringBuilder();
    TextWrapper(StringBuilder text) {
        output = text;
    }
    public final void append(String text) {
        if (line.length() > 0)
            line.append(' ');

        line.append(text);
        // Break lines at the last space within 80 columns, or at the first space after that
        while (line.length() >= 80) {
            int space = -1;
            for (int c = 0; c < line.length(); c++) {
                if (c > 80 && space >= 0)
                    break;

                if (line.charAt(c) == ' ')
                    space = c;
            }

            // With no space anywhere, the whole pending text is emitted unbroken, such as a single
            // 90-character word.
            if (space < 0) {
                output.append(line);
                line.setLength(0);
            }
            else {
                output.append(line.substring(0, space));
                // Removes the break space together with the emitted text, so the next line does
                // not start with a space.
                line.delete(0, space + 1);
            }

            output.append(PdnPatterns.NEWLINE);
        }
    }
}
