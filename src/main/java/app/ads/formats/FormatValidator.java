package app.ads.formats;

public final class FormatValidator implements FormatCheck {

  public static final FormatCheck instance = new FormatValidator();

  @Override
  public final boolean isValid(int i) {
    return FormatRegistry.fromValue(i) != null;
  }
}
