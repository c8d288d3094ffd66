package com.lanvetec.vis.core;

/**
 * Codes shared by the views and the import dialogs.
 */
public interface IConstant {

    /**
     * Granularity codes; they equal the index of the import dialogs' granularity combo box.
     */
    public static final int GRANULARITY_FUNCTION = 0;
    /**
     * Keep these in step with the order of the combo box items: an item put in between shifts
     * every index after it.
     */
    public static final int GRANULARITY_BLOCK = 1;
    /**
     * BOTH is a code of its own, not FUNCTION and BLOCK combined bitwise: 0 | 1 would give 1.
     */
    public static final int GRANULARITY_BOTH = 2;

    /**
     * Modes of the source code browser and its tables: a list of cloned files or one directory.
     */
    public static final int FILE_LEVEL_EXPLORATION = 1;
    /**
     * These start at 1, so 0 is no mode.
     */
    public static final int FOLDER_LEVEL_EXPLORATION = 2;

    /**
     * Choices of the dependency graph: edge width, node height and node width. The codes
     * differ from each other and from 0, so a reader can tell an unset choice from each of them.
     */
    public static final int DEPENDENCY_VIEW_CLONE_CLASS_NUMBER = 1;
    public static final int DEPENDENCY_VIEW_CLONE_PAIR_NUMBER = 2;
    /**
     * NONE is a choice of its own, not the unset value 0.
     */
    public static final int DEPENDENCY_VIEW_NONE = 3;
    public static final int DEPENDENCY_VIEW_EXTERNAL_CLONES = 4;
    public static final int DEPENDENCY_VIEW_COUPLING = 5;
    public static final int DEPENDENCY_VIEW_COHESION = 6;
    public static final int DEPENDENCY_VIEW_INTERNAL_CLONES = 7;

    /**
     * True: the clone browsers show only the text of the selected clone (its character range in
     * the file). False: they show the whole file with the clone's lines shaded.
     */
    public static final boolean readClonedCodeOnly = true;
}
