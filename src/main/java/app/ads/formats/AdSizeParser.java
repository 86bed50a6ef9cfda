package app.ads.formats;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AdSizeParser {

  public final int width;

  public final int height;

  public final boolean isFluidHeight;

  public AdSizeParser(int width, int height, boolean isFluidHeight) {
    this.width = width;
    this.height = height;
    this.isFluidHeight = isFluidHeight;
  }

  /**
   * Reads a JSON array of size objects. For example, [{"width":320,"height":50}] gives one entry
   * of 320x50 that is not fluid.
   */
  public static List<AdSizeParser> parseList(JsonReader reader)
      throws IllegalStateException, IOException, NumberFormatException {
    int width = 0;
    int height = 0;
    boolean isFluidHeight = false;
    ArrayList<AdSizeParser> adSizeParsers = new ArrayList<>();
    reader.beginArray();
    while (reader.hasNext()) {
      reader.beginObject();
      // These are reset for each object, so a missing key defaults to 0 or false instead of
      // keeping the previous entry's value.
      width = 0;
      height = 0;
      isFluidHeight = false;
      while (reader.hasNext()) {
        String name = reader.nextName();
        if ("width".equals(name)) {
          width = reader.nextInt();
        } else if ("height".equals(name)) {
          height = reader.nextInt();
        } else if ("is_fluid_height".equals(name)) {
          isFluidHeight = reader.nextBoolean();
        } else {
          // Unknown keys are skipped, not rejected.
          reader.skipValue();
        }
      }
      reader.endObject();
      adSizeParsers.add(new AdSizeParser(width, height, isFluidHeight));
    }
    reader.endArray();
    return adSizeParsers;
  }
}
