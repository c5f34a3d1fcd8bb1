/*
 * One question record with sort order, type code and type names, the question title and its answer
 * content.
 */
package www.fen360.com.data.model.local.other;

import www.fen360.com.data.LocalData;

public class QuestionItem extends LocalData {
    //排序
    public int sort;
    //题目问题类型(1原题目，2自定义）
    public int questionType;
    //题目问题类型
    public String questionTypeName;
    public String questionTypeNewName;
    //题目
    public String questionTitle;
    //问题答案
    public String questionContent;

}
