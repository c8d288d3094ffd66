/*
 * Reads fragments from a text file in which each fragment starts with a line beginning "<source"
 * and ends at a line beginning "</source>". It builds a Fragment from the path, the line range and
 * the character offsets of the body. print dumps the count and every fragment. loadList never
 * clears the list, so repeated loads accumulate.
 */
package com.lanvetec.vis.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FragmentList {

    /**
     * Fragments are kept in file order. getFragmentList hands out this same list, so changes made
     * by callers appear here.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Only print reads this. No method here assigns it, so it keeps the default 0.
     */
    private int granularity;

    public void add(Fragment fragment) {
        fragmentList.add(fragment);
    }

    public int getNTotalFragments() {
        return fragmentList.size();
    }

    public ArrayList<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void loadList(File f) {

        BufferedReader br = null;
        FileReader fr = null;
        String content = "";
        String tempStr;
        long charCount = 0;
        try {
            fr = new FileReader(f);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return;
        }

        br = new BufferedReader(fr);
        try {

            while ((tempStr = br.readLine()) != null) {
                // The offset counts one extra character per line for the terminator: after the
                // line "abc", charCount is 4.
                charCount += tempStr.length() + 1;
                if (tempStr.startsWith("<source")) {
                    // The start offset points just past the <source line, where the fragment body
                    // begins.
                    long startCharPosition = charCount;
                    // Splitting on double quotes puts attribute values at odd indices. For <source
                    // file="a.c" startline="3" endline="9">, index 1 is "a.c", 3 is "3" and 5 is
                    // "9".
                    String[] arrayStr = tempStr.split("\"");
                    String path = arrayStr[1];
                    // Removes the 8-character ".ifdefed" suffix. Other paths are kept unchanged,
                    // with a console note.
                    if(path.endsWith(".ifdefed")) path=path.substring(0,path.length()-8);
                    else{
                        System.out.println("+++++++++File Found without .ifdefed in Loadinf fragment list+++++++++");
                    }
                    int startLine = Integer.parseInt(arrayStr[3]);
                    int endLine = Integer.parseInt(arrayStr[5]);
                    // Body lines are only counted, not stored. The loop stops at the first line
                    // starting with "</source>".
                    while (!(tempStr = br.readLine()).startsWith("</source>")) {
                        charCount = charCount + tempStr.length() + 1;
                    }
                    // The end offset is the start of the closing line, so the body spans from
                    // startCharPosition up to endCharPosition.
                    long endCharPosition = charCount;
                    fragmentList.add(new Fragment(path, startLine, endLine, startCharPosition, endCharPosition));
                    // The closing line's length is added afterwards so later offsets stay in step
                    // with the file.
                    charCount = (charCount + (tempStr.length()+ 1));
                }

            }
        } catch (IOException ex) {
            Logger.getLogger(FragmentList.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void print() {
        System.out.println("Total Number of Fragment" + fragmentList.size());
        // Any granularity value other than BLOCK_GRANULARITY is reported as function granularity.
        if (granularity == SystemParameter.BLOCK_GRANULARITY) {
            System.out.println("Granularity: Block Granu;arity");
        } else {
            System.out.println("Granularity: Function Granularity");
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).print();

        }
    }

    /**
     * Loads one fixed file and prints it, for manual checking.
     */
    public static void main(String args[]) {
        FragmentList f = new FragmentList();
        f.loadList(new File("/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions.xml"));
        f.print();
    }
}
