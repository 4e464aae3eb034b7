/*
 * Holds the work id that the server sends back after a new work is uploaded.
 */
package com.gartario.jinse.share;

import java.io.Serializable;

public class NewWorkBean implements Serializable {

    private String work_id;

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
