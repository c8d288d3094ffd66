/*
 * Wraps a tree-view vertex: a payload object tagged with one of four type codes and a root flag.
 * Only the directory and file types get a readable label, the last path segment; other types print
 * NULL.
 */
package com.lanvetec.vis.nodeLinkTreeView;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;

class MyNode {
    /**
     * Distinct type codes, compared by equality in toString and in the view's transformers.
     */
    public static final int DIRECTORY_NODE = 1034;
    public static final int FILE_NODE = 2031;
    public static final int CLONE_CLASS_NODE = 3087;
    public static final int CLONE_NODE = 4045;
    
    private Object obj; // this obj variable can be clone class, file, directory
    private int type;
    private boolean root;
    
    public boolean isRoot() {
        return root;
    }
    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public MyNode(Object obj, int type, boolean root) {
        this.obj = obj;
        this.type = type;
        this.root = root;
    }
    
    /**
     * Type -1 matches no code, so toString returns NULL.
     */
    public MyNode() {
        this.obj = null;
        this.type = -1;
        this.root = false;
    }
    
    //we need the last word
    @Override
    public String toString() {
        if(type == DIRECTORY_NODE){
            // For path a/b/c the last slash precedes c, giving c; a path without a slash is
            // returned whole.
            int i = ((Directory)getObj()).getPath().lastIndexOf("/");
            if(i>=0)
                return ((Directory)getObj()).getPath().substring(i+1);
            else
                return ((Directory)getObj()).getPath();
        } else if(type == FILE_NODE) {
            int i = ((ClonedFile)getObj()).getPath().lastIndexOf("/");
            if(i>=0)
                return ((ClonedFile)getObj()).getPath().substring(i+1);
            else
                return ((ClonedFile)getObj()).getPath();
        }    
        return "NULL";
    }
    
}
