/*
 * Maps a value within a range onto a fixed table of 38 colors, shared through one lazily created
 * instance. getColor scales the value against the range to pick an index. Index 0, a fully
 * transparent color, is kept for a value of exactly zero.
 */
package com.lanvetec.vis.core;

import java.awt.Color;

public class ColorPalette{
    /**
     * Created on the first call to getInstance; the synchronized getter keeps two threads from
     * each building one.
     */
    private static ColorPalette cpSingletonInstance = null;
    private Color[] colorPalette;

    private ColorPalette(){        
        initPalette();
        
    }
   
    /**
     * Returns the single instance, creating it on first use.
     */
    public static synchronized ColorPalette getInstance() {
        if(cpSingletonInstance == null){
            cpSingletonInstance = new ColorPalette();
        }
        
        return cpSingletonInstance;
    }

    /**
     * Inhibits cloning.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
    
    public Color getColor(int highValue, int lowValue, int value){
        int newValue, index = 0, distance;
        float colorStep;
        
        distance = highValue - lowValue;
        // The range is split into size minus one equal steps: for high 100 and low 0, each step is
        // 100/37, about 2.70.
        colorStep = (float)distance / (getPaletteSize()-1); 
        
        // return the transparent color if zero
        if(value == 0){
            return colorPalette[0];
        }
        
        newValue = value - lowValue; //make the value based on 0

        // Truncates toward zero: value 50 with the step above gives 50/2.70, about 18.5, so index
        // 18; value 100 gives 37.
        index = (int)(newValue/colorStep);
        
        /*
         *  if the index is zero, set it to one so the lowest non-zero
         *  value does not get the transparent color at index 0.
         */
        
        if(index == 0){
            // For example, value 1 in that range gives 0.37, which truncates to 0 and is raised to
            // 1.
            index += 1;
        }
        
        //make sure it's not greater than our high value    
        if(index > getPaletteSize()-1){
            // Values above high, or a positive value over a range of zero width (a zero step gives
            // infinity), yield a large index that is clamped to the last entry, 37.
            index = getPaletteSize()-1;
        }
        return colorPalette[index];
    }

    private int getPaletteSize(){
        if(colorPalette != null){
            return colorPalette.length;
        }else{
            return 0;
        }
    }

    private void initPalette(){

        this.colorPalette = new Color[38];

        // Zero alpha; this is what getColor returns for the value 0.
        colorPalette[0] = new Color(0, 0, 0, 0);
        // Through entry 17, red stays 0 and blue 255 while green falls and alpha rises by 15 per
        // step, reaching full opacity at 17.
        colorPalette[1] = new Color(0, 240, 255, 15);
        colorPalette[2] = new Color(0, 225, 255, 30);
        colorPalette[3] = new Color(0, 220, 255, 45);
        colorPalette[4] = new Color(0, 195, 255, 60);
        colorPalette[5] = new Color(0, 180, 255, 75);
        colorPalette[6] = new Color(0, 165, 255, 90);
        colorPalette[7] = new Color(0, 150, 255, 105);
        colorPalette[8] = new Color(0, 135, 255, 120);
        colorPalette[9] = new Color(0, 120, 255, 135);
        colorPalette[10] = new Color(0, 105, 255, 150);
        colorPalette[11] = new Color(0, 90, 255, 165);
        colorPalette[12] = new Color(0, 75, 255, 180);
        colorPalette[13] = new Color(0, 60, 255, 195);
        colorPalette[14] = new Color(0, 45, 255, 210);
        colorPalette[15] = new Color(0, 30, 255, 225);
        colorPalette[16] = new Color(0, 15, 255, 240);
        colorPalette[17] = new Color(0, 0, 255, 255);
        // From here on the three-argument constructor is used, so every remaining entry is fully
        // opaque.
        colorPalette[18] = new Color(255, 255, 0);
        colorPalette[19] = new Color(255, 215, 0);
        colorPalette[20] = new Color(255, 165, 0);
        colorPalette[21] = new Color(255, 140, 0);
        colorPalette[22] = new Color(173, 255, 47);
        colorPalette[23] = new Color(127, 255, 0);
        colorPalette[24] = new Color(0, 255, 0);
        colorPalette[25] = new Color(50, 205, 50);
        colorPalette[26] = new Color(60, 179, 113);
        colorPalette[27] = new Color(46, 139, 87);
        colorPalette[28] = new Color(0, 128, 0);
        colorPalette[29] = new Color(0, 128, 0);
        colorPalette[30] = new Color(0, 100, 0);
        colorPalette[31] = new Color(255, 160, 122);
        colorPalette[32] = new Color(233, 150, 122);
        colorPalette[33] = new Color(250, 128, 114);
        colorPalette[34] = new Color(205, 92, 92);
        colorPalette[35] = new Color(178, 34, 34);
        colorPalette[36] = new Color(139, 0, 0);
        colorPalette[37] = new Color(255, 0, 0);
    }
}
