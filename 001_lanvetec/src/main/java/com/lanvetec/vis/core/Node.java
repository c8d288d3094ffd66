package com.lanvetec.vis.core;

/**
 * A vertex of the system view: type 1 holds a CloneClass, type 2 a ClonedFile, placed at (x, y).
 */
public class Node {

    private int type;
    /**
     * Cast by type: a CloneClass for 1, a ClonedFile for 2; nothing here checks that they agree.
     */
    private Object object;
    private int x;
    private int y;

    public Node(int type, Object object, int x, int y) {
        this.type = type;
        this.object = object;
        this.x = x;
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public int getX() {
        return x;
    }

    /**
     * Only the position changes after construction; type and object stay fixed.
     */
    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
