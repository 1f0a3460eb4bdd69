package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getAllOrg, getGkkLbtData, getLxbs, getLxfw, getLxjz, getLxsx, getLxyd, getSCLbt. */
public class GkkLbtParam extends BaseParam {
}
