package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getKjqk, getXsph. */
public class ReParam extends BaseParam {
}
