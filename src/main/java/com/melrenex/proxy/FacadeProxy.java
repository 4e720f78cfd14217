/*
 * Turns calls on a service interface into HTTP requests through a JDK dynamic proxy, driven by a
 * JSON configuration read once from the classpath into a static map keyed by interface simple name
 * and method name. newProxyInstance wraps an interface, and each call then goes to invoke. invoke
 * looks up the method's entry and builds request parameters in setParams. It sends a GET or POST
 * to a URL derived from the interface and method names, then parses the response into the method's
 * generic return type. Methods with no configuration entry return null and send nothing.
 */
package com.melrenex.proxy;

import com.alibaba.fastjson.util.TypeUtils;
import com.melrenex.sdkconfig.SdkBaseInfo;
import com.melrenex.utils.DateUtils;
import com.melrenex.utils.GsonUtils;
import com.melrenex.utils.HttpUtils;
import com.melrenex.utils.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class FacadeProxy implements InvocationHandler {

    //ServiceConfig.json文件内容解析后的全局接口配置
    private static JSONObject jsonObject =new JSONObject();

    //服务地址上下文
    private String baseServicePath = "/api/services/";

    static {
        // Runs once at class initialization, so the configuration is in place before any proxy
        // call; an exception thrown here fails initialization of the whole class.
        if(jsonObject.size()==0) {
            String jsonFileStr = readJsonFile();
            jsonObject = JSONObject.fromObject(jsonFileStr);
        }
    }

    public static String readJsonFile(){
        try {
            // Reads the whole classpath resource as UTF-8, one character at a time, into a single
            // string.
            InputStream resourceAsStream = FacadeProxy.class.getClassLoader().getResourceAsStream("5.18.0.0/ServiceConfig.json");
            Reader reader =new InputStreamReader(resourceAsStream, StandardCharsets.UTF_8);
            int ch = 0;
            StringBuffer sb = new StringBuffer();
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each call gets a fresh handler; the unchecked cast holds because the proxy implements
     * exactly the given interface.
     */
    public static <T> T newProxyInstance(Class<T> mapperInterface) {
        ClassLoader classLoader = mapperInterface.getClassLoader();
        Class<?>[] interfaces = new Class[]{mapperInterface};
        FacadeProxy proxy = new FacadeProxy();

        return (T) Proxy.newProxyInstance(classLoader, interfaces, proxy);
    }

    @Override
    public Object invoke(Object proxy, final Method method, Object[] args) throws Throwable {
        String className  = method.getDeclaringClass().getSimpleName();
        String methodName = method.getName();

        // substringBetween takes the text between the first "I" and the next "AppService", so
        // "IFolderAppService" gives "Folder"; it yields null if either marker is missing.
        String currentServicePath = StringUtils.substringBetween(className, "I", "AppService");

        //methodConfig对象
        Object currentMethodConfig = jsonObject.get(className+"."+methodName);
        if(currentMethodConfig==null){
            return null;
        }

        MethodConfig methodConfig = (MethodConfig) GsonUtils.jsonStrToBean(currentMethodConfig.toString(), MethodConfig.class);
        if(methodConfig==null){
            return null;
        }

        com.alibaba.fastjson.JSONObject params = setParams(args, methodConfig);

        // With the example above and method getList, this is baseUrl +
        // "/api/services/Folder/getList".
        String url = SdkBaseInfo.baseUrl+baseServicePath+currentServicePath+"/"+methodName;

        Type returnType = method.getGenericReturnType();//获取返回值类型
        String result = "";
        // GET is matched ignoring case; any other value, including a missing one, goes through
        // doPostJsonParam.
        if("GET".equalsIgnoreCase(methodConfig.getRequestMethod())){
            result = HttpUtils.doGet(url, params,methodConfig.getRestfulParams() );
        }else {
            result = HttpUtils.doPostJsonParam(url, params);

        }
        // If the response cannot be parsed into the return type, the raw response string is
        // returned instead.
        try {
            return com.alibaba.fastjson.JSONObject.parseObject(result, returnType);
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Builds one flat JSON object of request parameters, either by merging whole argument objects
     * or by pairing configured names with arguments by position.
     */
    private com.alibaba.fastjson.JSONObject setParams(Object[] paramsValue, MethodConfig methodConfig) {
        //设置fastjson框架成员变量名称不区分大小写
        TypeUtils.compatibleWithJavaBean = true;
        // These are static fastjson flags, so once set they apply to all later fastjson use in the
        // JVM.
        TypeUtils.compatibleWithFieldName = true;
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        if(methodConfig.isParamsInstance()){
            if(paramsValue!=null) {
                // Each argument's fields are merged in order, so a key in a later argument
                // overwrites the same key from an earlier one.
                for(Object obj:paramsValue){
                    com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.parseObjectIncloudDate(obj);
                    params.putAll(jsonObject);

                }
            }
        }else {
            String[] paramNames = methodConfig.getParam() == null? null :methodConfig.getParam().split(",");
            // Pairing happens only when the name count equals the argument count; otherwise the
            // request carries no parameters. With param "id,name" and arguments (5, "a") the
            // result is {id:5, name:"a"}. split does not trim, so "id, name" yields the key "
            // name".
            if(paramsValue!=null&&paramNames!=null&&paramNames.length==paramsValue.length) {
                for (int i=0;i<paramNames.length;i++) {
                    // Dates are turned into strings through DateUtils.getDateString before they
                    // reach the request.
                    if(paramsValue[i] instanceof Date){
                        String dateString = DateUtils.getDateString((Date) paramsValue[i]);
                        params.put(paramNames[i], dateString);
                    }else {
                        params.put(paramNames[i], paramsValue[i]);
                    }

                }
            }
        }

        return params;
    }

}
