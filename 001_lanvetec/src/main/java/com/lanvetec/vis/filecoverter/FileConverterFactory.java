/*
 * Maps a numeric tool code to the matching FileConverter subclass, creating a fresh instance on
 * each call.
 */
package com.lanvetec.vis.filecoverter;

public class FileConverterFactory {
    
    public FileConverter createFileConverter(int type){
        System.out.println("Type = "+type);
        FileConverter fc = null;        
        
            if(type == 1003){
                fc = new FileConverterForLanvetec();
            }
            else if(type == 1006){
                
                fc = new FileConverterForCCFinder();
            }
            else if(type == 1005){
                
                fc = new FileConverterForRCF();
            }
            else if(type == 1002){
                fc = new FileConverterForSimian();
            }
            else if(type == 1004){
                fc = new FileConverterForSimscan();
            }
            else if(type == 1001){
                fc = new FileConverterForViscadInputFile();
            }                    
        // A code outside 1001 to 1006 leaves fc null, so callers must check before calling
        // convert.
        return fc;
    }
}
