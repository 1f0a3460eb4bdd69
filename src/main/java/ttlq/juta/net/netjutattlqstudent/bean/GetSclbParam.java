package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getSclb. */
public class GetSclbParam extends BaseParam {
}
