/*
 * Wraps every service reply. data is typed for each method, for example String for the login token
 * or Boolean for permission writes.
 */
package EDoc2.IAppService.Model;

/**
 * 接口返回结果：result为0表示成功，失败时message为原因
 */
public class ReturnValueResult<T> {
    private int result;
    private String message;
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
