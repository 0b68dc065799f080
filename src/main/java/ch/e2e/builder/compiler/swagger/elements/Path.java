/*
 * Holds the operations of one path in one field per HTTP method, seven in all, each with a bean
 * getter and setter. A field stays null until its setter runs, so code that walks a path must
 * check each getter for null.
 */
package ch.e2e.builder.compiler.swagger.elements;

/**
 * The operations of one path, by HTTP method.
 */
public class Path {

    /**
     * Bean naming on these fields gives accessor pairs such as getGet and setGet, one pair for
     * each method field below.
     */
    private Operation get;
    private Operation put;
    private Operation post;
    private Operation delete;
    private Operation options;
    private Operation head;
    private Operation patch;

    public Operation getGet() {
        return get;
    }

    public void setGet(Operation get) {
        this.get = get;
    }

    public Operation getPut() {
        return put;
    }

    public void setPut(Operation put) {
        this.put = put;
    }

    public Operation getPost() {
        return post;
    }

    public void setPost(Operation post) {
        this.post = post;
    }

    public Operation getDelete() {
        return delete;
    }

    public void setDelete(Operation delete) {
        this.delete = delete;
    }

    public Operation getOptions() {
        return options;
    }

    public void setOptions(Operation options) {
        this.options = options;
    }

    public Operation getHead() {
        return head;
    }

    public void setHead(Operation head) {
        this.head = head;
    }

    public Operation getPatch() {
        return patch;
    }

    public void setPatch(Operation patch) {
        this.patch = patch;
    }
}
