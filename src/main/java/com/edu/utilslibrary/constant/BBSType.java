package com.edu.utilslibrary.constant;

/**
 * Forum board types and the infoType numbers the thumb-up endpoints use.
 * <p>
 * Board types: 1 evaluation, 2 vote, 3 topic, 4 question, 5 notice. A post is liked with its
 * board type as infoType; 6 and 7 are an article and an article comment; the comments of the
 * five board types follow as 8 to 12.
 */
public class BBSType {

    private static final int COMMENT_TYPE_OFFSET = 7;

    /**
     * infoType of a comment on a post of the given board type, e.g. 1 (evaluation) gives 8.
     */
    public static int getBBSTypeCommentType(int bbsType) {
        return bbsType + COMMENT_TYPE_OFFSET;
    }
}
