package www.fen360.com.data.params;

/**
 * 分别代表 认证状态的 拒绝 通过 已提交 失败
 */


public interface AuthStatus {

    /**
     * The numbering differs from DataStatus: here 1 is refused and 4 is failed.
     */
    int UNSUBMIT  = 0;//未提交
    int REFUSED  = 1;//拒绝
    int PASSED  = 2;//通过
    int SUBMITTED  = 3;//已提交
    int FAILED = 4;  //失败
}
