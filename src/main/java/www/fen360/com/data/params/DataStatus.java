package www.fen360.com.data.params;

/**
 * Here 1 means submitted and 2 failed, unlike AuthStatus for the same numbers.
 */
public interface DataStatus {
    int UNSUBMIT  = 0;//未提交
    int SUBMITTED = 1;   //已提交
    int FAILED = 2;  //失败
}
