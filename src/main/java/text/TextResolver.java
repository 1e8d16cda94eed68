package text;

/**
 * Picks the text to use for a keyed text block.
 */
public interface TextResolver {
  /**
   * Resolves the text to a single preferred value.
   *
   * @param key identifies the text block
   * @param text the available text
   * @return the chosen text
   */
  CharSequence pickText(String key, String text);
}
