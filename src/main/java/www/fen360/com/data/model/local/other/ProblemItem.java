/*
 * Holds one question and its answer, with an order number for sequencing.
 */
package www.fen360.com.data.model.local.other;

import www.fen360.com.data.LocalData;

public class ProblemItem extends LocalData {
    public int order;   //序号
    public String question;
    public String answer;
}
