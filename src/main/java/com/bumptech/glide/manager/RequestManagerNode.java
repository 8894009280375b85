package com.bumptech.glide.manager;

/**
 * A node of the request manager tree (Glide's RequestManagerTreeNode role); ScreenCallback kind 2
 * is the node of a RequestManagerFragment and names that fragment in its toString.
 */
public interface RequestManagerNode {
}
