/*
 * Routes calls on workflow service interfaces to HTTP requests through a JDK dynamic proxy, using
 * its own static configuration map loaded once from the "wf/ServiceConfig.json" classpath
 * resource. Calls go from newProxyInstance to invoke. invoke finds the method's entry and builds
 * parameters with setParams. The URL comes from the entry's basePath rather than from names, and
 * the request is sent as GET, a file upload or a POST. Methods without an entry return null and
 * send nothing.
 */
package com.melrenex.proxy;

import com.alibaba.fastjson.util.TypeUtils;
import com.melrenex.sdkconfig.SdkBaseInfo;
import com.melrenex.utils.FileUploadUtils;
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

import net.sf.json.JSONObject;

/**
 * @Description: 动态代理类，此代理类用于工作流服务接口
 */
public class FacadeWorkFlowProxy implements InvocationHandler {

    //wf/ServiceConfig.json文件内容解析后的全局接口配置
    private static JSONObject jsonObject =new JSONObject();

    //服务地址上下文
    private String baseServicePath = "/edoc2Flow-web";

    static {
        // This map is separate from FacadeProxy's, so the two proxies never see each other's
        // entries.
        if(jsonObject.size()==0) {
            String jsonFileStr = readJsonFile();
            jsonObject = JSONObject.fromObject(jsonFileStr);
        }
    }

    public static String readJsonFile(){
        try {
            // Reads the resource as UTF-8 into one string; the map above is built from this text.
            InputStream resourceAsStream = FacadeWorkFlowProxy.class.getClassLoader().getResourceAsStream("wf/ServiceConfig.json");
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

    public static <T> T newProxyInstance(Class<T> mapperInterface) {
        ClassLoader classLoader = mapperInterface.getClassLoader();
        Class<?>[] interfaces = new Class[]{mapperInterface};
        FacadeWorkFlowProxy proxy = new FacadeWorkFlowProxy();

        return (T) Proxy.newProxyInstance(classLoader, interfaces, proxy);
    }

    @Override
    public Object invoke(Object proxy, final Method method, Object[] args) throws Throwable {
        String className  = method.getDeclaringClass().getSimpleName();
        String methodName = method.getName();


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

        // With basePath "/process/start" the URL becomes baseUrl + "/edoc2Flow-web/process/start".
        String url = SdkBaseInfo.baseUrl+baseServicePath+methodConfig.getBasePath();

        Type returnType = method.getGenericReturnType();//获取返回值类型
        String result = "";
        if("GET".equalsIgnoreCase(methodConfig.getRequestMethod())){
            result = HttpUtils.doGet(url, params,methodConfig.getRestfulParams() );
        }else if("UPLOAD".equals(methodConfig.getRequestMethod())){
            result = FileUploadUtils.uploadMinFile(url,params,methodConfig.getFileType());

        }
        else {
            // Every other request method, including a missing one, is sent as a POST with the
            // configured restful parameters.
            result = HttpUtils.doPostObjectParam(url, params,methodConfig.getRestfulParams() );

        }
        try {
            // A void method's return type prints as "void", so parsing is skipped and the raw
            // string is returned.
            if("void".equals(returnType.toString())){
                return result;
            }
            return com.alibaba.fastjson.JSONObject.parseObject(result, returnType);
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Builds a flat JSON object from the call's arguments, ignoring isParamsInstance; null
     * arguments give empty parameters.
     */
    private com.alibaba.fastjson.JSONObject setParams(Object[] paramsValue, MethodConfig methodConfig) {
        //设置fastjson框架成员变量名称不区分大小写
        TypeUtils.compatibleWithJavaBean = true;
        TypeUtils.compatibleWithFieldName = true;
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        // Configured names are used only as a fallback key for arguments that cannot be turned
        // into JSON objects.
        String[] paramNames = methodConfig.getParam() == null? null :methodConfig.getParam().split(",");
        if (paramsValue == null) {
            return params;
        }
        for (int i = 0,count = paramsValue.length; i < count; i++) {
            Object param = paramsValue[i];
            try {
                // A convertible argument has its fields merged directly, with later arguments
                // overwriting equal keys.
                com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.parseObjectIncloudDate(param);
                params.putAll(jsonObject);
            } catch (Exception e) {
                // The fallback key is the name at the same position in the comma-separated param
                // list.
                params.put(paramNames[i], param);
            }

        }
        return params;
    }


}
