package android.print.pdfx;

/**
 * Stand-in for the string decoder that the charge reminder's hidden strings go through. The
 * strings stay hidden in this build: decode returns its input unchanged.
 */
public class StringCipher {

  public static String decode(String encoded) {
    return encoded;
  }
}
