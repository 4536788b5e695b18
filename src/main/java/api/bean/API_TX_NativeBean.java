package api.bean;

/**
 * One native ad delivered by the API_TX facades; its implementation is handed in from outside.
 */
public class API_TX_NativeBean {
}
