/*
 * A plain holder for project-level clone metrics: a caller fills it through setters, and readers
 * use getters. No value is computed here, so every percentage is stored exactly as given. print
 * writes the counts, lines of code and file figures to the console. It leaves out DISC,
 * avgISCPerCG, ubiquity and pInterProjectClones, which are reachable only through getters.
 */
package com.lanvetec.vis.core;

public class IPMetrics {

    /**
     * Printed as "Total Snippets".
     */
    private int totalFunctions;
    /**
     * Printed as the number of inter-project cloned snippets.
     */
    private int totalInterProjectClones;
    private double pInterProjectClones;
    /**
     * Lines of code are held as a long, like the cloned lines count.
     */
    private long totalLOC;
    private long totalInterProjectCLOC;
    private double pInterProjectCLOC;
    /**
     * Printed as "Total Cloned Files", and pFAWIC as the percentage of files associated with
     * clones.
     */
    private int FAWIC;
    private int totalFiles;
    private double pFAWIC;
    /**
     * setDISC keeps the caller's array itself, and getDISC returns that same array, so changes
     * made through either side show in both.
     */
    private double[] DISC;
    /**
     * Not printed; available only through its getter.
     */
    private double avgISCPerCG;
    /**
     * Not printed; available only through its getter.
     */
    private double ubiquity;
    public double[] getDISC() {
        return DISC;
    }

    public void setDISC(double[] DISC) {
        this.DISC = DISC;
    }

    public int getFAWIC() {
        return FAWIC;
    }

    public void setFAWIC(int FAWIC) {
        this.FAWIC = FAWIC;
    }

    public double getAvgISCPerCG() {
        return avgISCPerCG;
    }

    public void setAvgISCPerCG(double avgISCPerCG) {
        this.avgISCPerCG = avgISCPerCG;
    }

    public double getpFAWIC() {
        return pFAWIC;
    }

    public void setpFAWIC(double pFAWIC) {
        this.pFAWIC = pFAWIC;
    }

    public double getpInterProjectCLOC() {
        return pInterProjectCLOC;
    }

    public void setpInterProjectCLOC(double pInterProjectCLOC) {
        this.pInterProjectCLOC = pInterProjectCLOC;
    }

    public double getpInterProjectClones() {
        return pInterProjectClones;
    }

    public void setpInterProjectClones(double pInterProjectClones) {
        this.pInterProjectClones = pInterProjectClones;
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    public void setTotalFiles(int totalFiles) {
        this.totalFiles = totalFiles;
    }

    public int getTotalFunctions() {
        return totalFunctions;
    }

    public void setTotalFunctions(int totalFunctions) {
        this.totalFunctions = totalFunctions;
    }

    public long getTotalInterProjectCLOC() {
        return totalInterProjectCLOC;
    }

    public void setTotalInterProjectCLOC(long totalInterProjectCLOC) {
        this.totalInterProjectCLOC = totalInterProjectCLOC;
    }

    public int getTotalInterProjectClones() {
        return totalInterProjectClones;
    }

    public void setTotalInterProjectClones(int totalInterProjectClones) {
        this.totalInterProjectClones = totalInterProjectClones;
    }

    public long getTotalLOC() {
        return totalLOC;
    }

    public void setTotalLOC(long totalLOC) {
        this.totalLOC = totalLOC;
    }

    public double getUbiquity() {
        return ubiquity;
    }

    public void setUbiquity(double ubiquity) {
        this.ubiquity = ubiquity;
    }

    /**
     * Prints counts as integers and percentages as whatever double the setter received.
     */
    public void print(){
        System.out.println("Total Snippets = "+totalFunctions);
        System.out.println("Total Cloned Snippets(Inter Project) = "+totalInterProjectClones);
        System.out.println("Total LOC = "+totalLOC);
        System.out.println("Cloned LOC(inter project) = "+totalInterProjectCLOC);
        System.out.println("percentage of Cloned LOC(inter project) = "+pInterProjectCLOC);
        System.out.println("Total Files = "+totalFiles);
        System.out.println("Total Cloned  Files = "+FAWIC);
        System.out.println("Percentage of Files Associated with clone = "+pFAWIC);
    }

 }
