/*
 * Read-only table model listing overlapping clone pairs, one row per ClonePair in the given list
 * and in the same order, so a model row index is also an index into that list. All cells are
 * computed once in the constructor; later changes to the list or its clones are not reflected.
 */
package com.lanvetec.vis.gui.overlapping;

import com.lanvetec.vis.core.ClonePair;
import com.lanvetec.vis.core.Project;

import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** for the Overlapping Algorithm  
 *
 */
class OverlapClonePairTableModel extends AbstractTableModel{
    private Project project;
    /**
     * Twelve columns: row number, first clone's source path, overlapped lines, overlap ratio, then
     * ccid, pcid, start and end line for each clone in turn.
     */
    private static String []columnNames={
         "No. ", "Source", 
        "LO","PLO", "CCID-1","PCID-1","SL-1","EL-1","CCID-2","PCID-2","SL-2","EL-2"
    };
    private Object [][]tableData;
    private int columnCount;

    private int rowCount;
   
    private ArrayList overlapClonePairList;
   
    public OverlapClonePairTableModel(Project project, ArrayList overlapClonePairList)
    {
        this.project=project;
        this.overlapClonePairList=overlapClonePairList;
        initData();
    }
    private void initData()
    {
        int counter=0;
        tableData=new Object[overlapClonePairList.size()][columnNames.length];
        
         columnCount=columnNames.length;
        rowCount=this.overlapClonePairList.size();
      
        for(int i=0;i<this.overlapClonePairList.size();i++)
        {
            ClonePair cp=(ClonePair)this.overlapClonePairList.get(i);
            // Row numbers start at 1 and are stored as strings.
            this.tableData[i][0]=(i+1)+"";
            this.tableData[i][1]=cp.getFirstClone().getSourcePath();
            // Stored as a boxed Integer; OverlapViewer casts this column back to Integer when
            // marking lines.
            this.tableData[i][2]=
            OverlappingDetector.overlappedLines(cp.getFirstClone(), cp.getSecondClone());
            DecimalFormat df=new DecimalFormat("#.##");
            // Overlap as a fraction of both clones' combined lines, formatted to at most two
            // decimals: 6 overlapped lines with clones of 11 and 16 lines give 6/27, shown as
            // 0.22. The filter in OverlapViewer uses 200 times this ratio, about 44.4.
            this.tableData[i][3]=(df.format(((1.0f*OverlappingDetector.overlappedLines(cp.getFirstClone(), cp.getSecondClone()))/(cp.getFirstClone().getNumClonedLines()+cp.getSecondClone().getNumClonedLines())))); 
            this.tableData[i][4]=(cp.getFirstClone().getccid());
            this.tableData[i][5]=(cp.getFirstClone().getPcid());
            this.tableData[i][6]=(cp.getFirstClone().getStratLine());
            this.tableData[i][7]=(cp.getFirstClone().getEndLine());
            this.tableData[i][8]=(cp.getSecondClone().getccid());
            this.tableData[i][9]=(cp.getSecondClone().getPcid());
             this.tableData[i][10]=(cp.getSecondClone().getStratLine());
            this.tableData[i][11]=(cp.getSecondClone().getEndLine());
        }
        System.out.println("Counter=" + counter);
}
    public int getRowCount() {
        return rowCount;
    }
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public int getColumnCount() {
      return this.columnCount;
    }
   
     public Object getValueAt(int rowIndex, int columnIndex) {
       return this.tableData[rowIndex][columnIndex];
    }
}
