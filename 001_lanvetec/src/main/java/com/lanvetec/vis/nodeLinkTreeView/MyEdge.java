/*
 * Holds an edge's two MyNode endpoints, fixed at construction; the tree builder passes the parent
 * node first and the child second.
 */
package com.lanvetec.vis.nodeLinkTreeView;

class MyEdge {
    private MyNode firstObj;
    private MyNode secondObj;
    
    //constructor
    // Parameterized Constructor to set user input value
    public MyEdge(MyNode obj1, MyNode obj2){
        this.firstObj = obj1;
        this.secondObj = obj2;
    }

    public MyEdge() {
        this.firstObj = null;
        this.secondObj = null;
    }

    public MyNode getFirstObj() {
        return firstObj;
    }

    public MyNode getSecondObj() {
        return secondObj;
    }
    
}
