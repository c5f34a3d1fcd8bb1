package www.fen360.com.data.params;

/**
 * The codes are two-character strings, so "00" and "0" are different values.
 */
public interface ReportCode {
    String OK = "00"; //返回正常结果
    String ERROR = "ff";//返回错误
    String FAILED = "01";   //返回失败
}
