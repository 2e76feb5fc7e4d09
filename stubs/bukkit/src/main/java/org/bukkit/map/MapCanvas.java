// Stand-in for the Bukkit server API: the 128x128 pixels of a map, drawn in plain colours.
package org.bukkit.map;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class MapCanvas {
    private final BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);

    public void setPixelColor(int x, int y, Color color) {
        if (x >= 0 && y >= 0 && x < 128 && y < 128) {
            image.setRGB(x, y, color == null ? 0 : color.getRGB());
        }
    }

    public BufferedImage getImage() {
        return image;
    }
}
