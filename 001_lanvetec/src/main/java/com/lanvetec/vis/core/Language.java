/*
 * Maps positions in a fixed list of supported languages to MIME-style type strings such as
 * "text/java", and supplies matching upper-case display names. The constructor fills the two
 * private arrays in parallel. A caller shows supportedLanguageNames() and turns the chosen index
 * back into a type string with getLanguageConstant. getInstance creates one shared instance
 * lazily.
 */
package com.lanvetec.vis.core;


public class Language {

   

    /**
     * list of supported programming languages
     *
     */
    public static final String ACTIONSCRIPT = "text/actionscript";
    public static final String ASSEMBLER_X86 = "text/asm";
    public static final String C = "text/c";
    public static final String CPLUSPLUS = "text/cpp";
    public static final String CSHAARP = "text/cs";
    public static final String CSS = "text/css";
    public static final String DELPHI = "text/delphi";
    public static final String FORTRAN = "text/fortran";
    public static final String GROOVY = "text/groovy";
    public static final String HTML = "text/html";
    public static final String JAVA = "text/java";
    public static final String JAVASCRIPT = "text/javascript";
    public static final String JSP = "text/jsp";
    public static final String LISP = "text/lisp";
    public static final String PERL = "text/perl";
    public static final String PHP = "text/php";
    public static final String PYTHON = "text/python";
    public static final String SCALA = "text/scala";
    public static final String SQL = "text/sql";
    public static final String TCL = "text/tcl";
    public static final String UNIX_SHELL = "text/unix";
    public static final String WINDOWS_BATCH = "text/bat";
    public static final String XML = "text/xml";
    public static final String NONE = "text/plain";    
    /**
     * Parallel to displayName: the same index names the same language in both arrays.
     */
    private String language[];
    private String displayName[];


    
    public Language()
    {
        // Order matters: position i here must match position i in displayNameList, for example
        // index 4 is "text/cs" and "CSHARP". The FORTRAN and TCL constants are not in this list,
        // so no index yields them.
        String[] languageList = {ACTIONSCRIPT, ASSEMBLER_X86, C, CPLUSPLUS, CSHAARP, CSS, DELPHI, GROOVY, HTML, JAVA,
                                 JAVASCRIPT, JSP, LISP, PERL, PHP, PYTHON, SCALA, SQL, UNIX_SHELL, WINDOWS_BATCH, XML, NONE};

        String[] displayNameList = {"ACTIONSCRIPT", "ASSEMBLER_X86", "C", "CPLUSPLUS", "CSHARP", "CSS", "DELPHI",
                                    "GROOVY", "HTML", "JAVA", "JAVASCRIPT", "JSP", "LISP", "PERL",
                                    "PHP", "PYTHON", "SCALA", "SQL", "UNIX_SHELL", "WINDOWS_BATCH", "XML", "NONE"};

        displayName = displayNameList;
        language = languageList;
    }

    
     /**
   * @return list of supported programming languages
   */
    public String[] supportedLanguageNames() {
        // Returns the internal array itself, so a caller that writes into it changes the names for
        // every user of the shared instance.
        return displayName;
    }

    public String getLanguageConstant(int i) {
        // Any index past the end, e.g. 22 or more for these 22 entries, yields NONE; a negative
        // index is not checked, so the array access throws.
        if(i>language.length-1)
            return NONE;
        else
            return language[i];
    }


    private static Language instance = null;
    
    /**
     * Creates the instance on the first call and returns the same object afterwards; the
     * constructor is public, so other instances can still be made directly.
     */
    public static Language getInstance() {
        if(instance == null) {
           instance = new Language();
        }
        return instance;
    }

}
