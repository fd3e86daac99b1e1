/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.brewer.color;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The diverging (up to 11 colours) and sequential (up to 9 colours) palettes, by name. */
public class ColorBrewer {
    public static final PaletteType DIVERGING = new PaletteType("DIVERGING");
    public static final PaletteType SEQUENTIAL = new PaletteType("SEQUENTIAL");
    private static final Color LIGHT = new Color(247, 247, 247);
    private static final Color PALE_YELLOW = new Color(255, 255, 191);

    private final Map<String, BrewerPalette> palettes = new LinkedHashMap<String, BrewerPalette>();

    /**
     * Only diverging and sequential palettes are registered here, and each palette's colours are
     * interpolated between a few anchors. GeoTools also loads qualitative palettes and gives its
     * tabulated colours for each count.
     */
    public static ColorBrewer instance() {
        ColorBrewer brewer = new ColorBrewer();
        brewer.diverging("BrBG", new Color(140, 81, 10), LIGHT, new Color(1, 102, 94));
        brewer.diverging("PRGn", new Color(118, 42, 131), LIGHT, new Color(27, 120, 55));
        brewer.diverging("PiYG", new Color(197, 27, 125), LIGHT, new Color(77, 146, 33));
        brewer.diverging("PuOr", new Color(179, 88, 6), LIGHT, new Color(84, 39, 136));
        brewer.diverging("RdBu", new Color(178, 24, 43), LIGHT, new Color(33, 102, 172));
        brewer.diverging("RdGy", new Color(178, 24, 43), new Color(255, 255, 255), new Color(77, 77, 77));
        brewer.diverging("RdYlBu", new Color(215, 48, 39), PALE_YELLOW, new Color(69, 117, 180));
        brewer.diverging("RdYlGn", new Color(215, 48, 39), PALE_YELLOW, new Color(26, 152, 80));
        brewer.diverging("Spectral", new Color(213, 62, 79), new Color(253, 174, 97), PALE_YELLOW,
                new Color(171, 221, 164), new Color(50, 136, 189));
        brewer.sequential("Blues", new Color(239, 243, 255), new Color(8, 81, 156));
        brewer.sequential("BuGn", new Color(237, 248, 251), new Color(0, 109, 44));
        brewer.sequential("BuPu", new Color(237, 248, 251), new Color(110, 1, 107));
        brewer.sequential("GnBu", new Color(240, 249, 232), new Color(8, 104, 172));
        brewer.sequential("Grays", LIGHT, new Color(37, 37, 37));
        brewer.sequential("Greens", new Color(237, 248, 233), new Color(0, 109, 44));
        brewer.sequential("OrRd", new Color(254, 240, 217), new Color(179, 0, 0));
        brewer.sequential("Oranges", new Color(254, 237, 222), new Color(166, 54, 3));
        brewer.sequential("PuBu", new Color(241, 238, 246), new Color(4, 90, 141));
        brewer.sequential("PuBuGn", new Color(246, 239, 247), new Color(1, 108, 89));
        brewer.sequential("PuRd", new Color(241, 238, 246), new Color(152, 0, 67));
        brewer.sequential("Purples", new Color(242, 240, 247), new Color(84, 39, 143));
        brewer.sequential("RdPu", new Color(254, 235, 226), new Color(122, 1, 119));
        brewer.sequential("Reds", new Color(254, 229, 217), new Color(165, 15, 21));
        brewer.sequential("YlGn", new Color(255, 255, 204), new Color(0, 104, 55));
        brewer.sequential("YlGnBu", new Color(255, 255, 204), new Color(65, 182, 196), new Color(37, 52, 148));
        brewer.sequential("YlOrBr", new Color(255, 255, 212), new Color(254, 153, 41), new Color(153, 52, 4));
        brewer.sequential("YlOrRd", new Color(255, 255, 178), new Color(253, 141, 60), new Color(189, 0, 38));
        return brewer;
    }

    private void diverging(String name, Color... anchors) {
        palettes.put(name, new BrewerPalette(name, DIVERGING, 11, anchors));
    }

    private void sequential(String name, Color... anchors) {
        palettes.put(name, new BrewerPalette(name, SEQUENTIAL, 9, anchors));
    }

    public BrewerPalette[] getPalettes(PaletteType type) {
        List<BrewerPalette> list = new ArrayList<BrewerPalette>();
        for (BrewerPalette p : palettes.values()) {
            if (p.getType().getName().equals(type.getName())) {
                list.add(p);
            }
        }
        return list.toArray(new BrewerPalette[list.size()]);
    }

    /** The palette of that name, or null. */
    public BrewerPalette getPalette(String name) {
        return palettes.get(name);
    }
}
