/*
 * Maps one ActiveAndroid table named DataBase with six integer columns, each exposed both as a
 * public field and through a getter and setter. Rows are saved, loaded and deleted through the
 * Model base class; FourthActivity deletes the first row it finds.
 */
package com.dalvatec.psncodes;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DataBase")
public class DataBase extends Model {
    @Column(name = "counter")
    public int counter;
    @Column(name = "video")
    public int video;
    @Column(name = "step")
    public int step;
    @Column(name = "video500")
    public int video500;
    @Column(name = "video100")
    public int video100;
    @Column(name = "inmobi")
    public int inmobi;

    public int getCounter() {
        return counter;
    }
    public int getVideo100() {
        return video100;
    }
    public void setVideo100(int video100) {
        this.video100 = video100;
    }
    public int getVideo500() {
        return video500;
    }
    public void setVideo500(int video500) {
        this.video500 = video500;
    }
    public int getInmobi() {
        return inmobi;
    }
    public void setInmobi(int inmobi) {
        this.inmobi = inmobi;
    }
    public void setCounter(int counter) {
        this.counter = counter;
    }
    public int getStep() {
        return step;
    }
    public void setStep(int step) {
        this.step = step;
    }
    public int getVideo() {
        return video;
    }
    public void setVideo(int video) {
        this.video = video;
    }
    /**
     * ActiveAndroid needs this no-argument constructor to create instances when it loads rows from
     * a query.
     */
    public DataBase() {
        super();
    }
}
