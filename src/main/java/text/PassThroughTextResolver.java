package text;

/** Resolver that returns the given text unchanged. */
public class PassThroughTextResolver implements TextResolver {
  @Override
  public CharSequence pickText(String key, String text) {
    // The key is ignored. Text comes back as given, including null.
    return text;
  }
}
