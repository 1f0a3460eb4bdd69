package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getXfscCpfl. */
public class GetXfscCpflParam extends BaseParam {
}
