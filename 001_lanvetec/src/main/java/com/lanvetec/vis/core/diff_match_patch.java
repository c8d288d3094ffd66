package com.lanvetec.vis.core;

import com.sksamuel.diffpatch.DiffMatchPatch;

/**
 * The diff, match and patch functions of the diff-match-patch library under the name the views
 * use; its nested Diff and Operation types are inherited.
 */
public class diff_match_patch extends DiffMatchPatch {
}
