package api.bean;

/**
 * One native feed ad delivered by Feed_API_TT; its implementation is handed in from outside.
 */
public class API_TT_FeedBean {
}
