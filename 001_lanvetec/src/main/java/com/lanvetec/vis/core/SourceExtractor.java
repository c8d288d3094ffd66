/*
 * Reads text from a file either as an inclusive character range or as the whole file, and returns
 * it as a String. Read errors are printed or logged rather than rethrown. A missing file leaves
 * the reader null, and the BufferedReader constructor then throws NullPointerException.
 */
package com.lanvetec.vis.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SourceExtractor {

    public static String getSource(File f, long from, long till) {
        FileReader fr = null;
        char buffer[] = new char[(int) (till - from + 1)];
        try {
            fr = new FileReader(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        BufferedReader br = new BufferedReader(fr);

        try {
            br.skip(from);
            br.read(buffer, 0, (int) (till - from + 1));
            br.close();
            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(buffer);
    }

    public static String getSource(File f) {
        FileReader fr = null;
        String content = "";
        char buffer[] = new char[255];
        try {
            fr = new FileReader(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(fr);
        String temp;
        try {
            // Each line gets a trailing "\n", so Windows line endings become "\n" and a file
            // without a final newline gains one; an empty file gives "".
            while((temp=br.readLine())!=null)
            content = content+temp+"\n";
            br.close();
           
        } catch (IOException ex) {
            Logger.getLogger(SourceExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
        

        return content;
    }
}
