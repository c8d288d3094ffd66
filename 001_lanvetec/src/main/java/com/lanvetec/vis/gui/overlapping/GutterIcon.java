/*
 * Paints a filled circle in a fixed colour inside a 10-pixel square, and puts the previous
 * graphics colour back.
 */
package com.lanvetec.vis.gui.overlapping;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small filled circle drawn in the gutter next to an overlapped line.
 */
class GutterIcon implements Icon {

    private static final int SIZE = 10;
    private Color color;

    public GutterIcon(Color color) {
        this.color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color old = g.getColor();
        g.setColor(color);
        // Insetting by one pixel on each side fits an 8-pixel circle, from x+1 and y+1, inside the
        // 10-pixel icon box.
        g.fillOval(x + 1, y + 1, SIZE - 2, SIZE - 2);
        g.setColor(old);
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }
}
