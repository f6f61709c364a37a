package com.draveno.detail.live.test.bean;

/**
 * 选项: one option of a question (its 0-based index and label, or a fill-blank's text), whether it
 * is a right one and whether the user picked it.
 */
public class QuestionOption {
    private int index;
    private String name;
    private boolean right;
    private boolean select;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
