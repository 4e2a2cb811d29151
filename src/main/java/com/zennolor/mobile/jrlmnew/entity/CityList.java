/*
 * Holds region lists grouped by initial letter in twenty-six separate fields, each with its own
 * getter and setter. Callers pick a group by calling the matching getter, getA through getZ,
 * rather than by looking up a key. No field is initialised, so a letter with no regions stays null
 * rather than an empty list, and callers looping over the letters must check each getter for null.
 * Each getter returns the stored list itself, so a change made through it is seen by every holder
 * of this object.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

/**
 * 按首字母分组的地区列表，键为 "A".."Z"。
 */
public class CityList extends BaseEntity {

    /**
     * Every letter follows the same pattern: a nullable list of CountryBean that its setter
     * replaces as a whole.
     */
    private List<CountryBean> A;
    private List<CountryBean> B;
    private List<CountryBean> C;
    private List<CountryBean> D;
    private List<CountryBean> E;
    private List<CountryBean> F;
    private List<CountryBean> G;
    private List<CountryBean> H;
    private List<CountryBean> I;
    private List<CountryBean> J;
    private List<CountryBean> K;
    private List<CountryBean> L;
    private List<CountryBean> M;
    private List<CountryBean> N;
    private List<CountryBean> O;
    private List<CountryBean> P;
    private List<CountryBean> Q;
    private List<CountryBean> R;
    private List<CountryBean> S;
    private List<CountryBean> T;
    private List<CountryBean> U;
    private List<CountryBean> V;
    private List<CountryBean> W;
    private List<CountryBean> X;
    private List<CountryBean> Y;
    private List<CountryBean> Z;

    /**
     * Returns null until setA has been called with a list.
     */
    public List<CountryBean> getA() {
        return A;
    }

    /**
     * Replaces the whole group; passing null clears it.
     */
    public void setA(List<CountryBean> A) {
        this.A = A;
    }

    public List<CountryBean> getB() {
        return B;
    }

    public void setB(List<CountryBean> B) {
        this.B = B;
    }

    public List<CountryBean> getC() {
        return C;
    }

    public void setC(List<CountryBean> C) {
        this.C = C;
    }

    public List<CountryBean> getD() {
        return D;
    }

    public void setD(List<CountryBean> D) {
        this.D = D;
    }

    public List<CountryBean> getE() {
        return E;
    }

    public void setE(List<CountryBean> E) {
        this.E = E;
    }

    public List<CountryBean> getF() {
        return F;
    }

    public void setF(List<CountryBean> F) {
        this.F = F;
    }

    public List<CountryBean> getG() {
        return G;
    }

    public void setG(List<CountryBean> G) {
        this.G = G;
    }

    public List<CountryBean> getH() {
        return H;
    }

    public void setH(List<CountryBean> H) {
        this.H = H;
    }

    public List<CountryBean> getI() {
        return I;
    }

    public void setI(List<CountryBean> I) {
        this.I = I;
    }

    public List<CountryBean> getJ() {
        return J;
    }

    public void setJ(List<CountryBean> J) {
        this.J = J;
    }

    public List<CountryBean> getK() {
        return K;
    }

    public void setK(List<CountryBean> K) {
        this.K = K;
    }

    public List<CountryBean> getL() {
        return L;
    }

    public void setL(List<CountryBean> L) {
        this.L = L;
    }

    public List<CountryBean> getM() {
        return M;
    }

    public void setM(List<CountryBean> M) {
        this.M = M;
    }

    public List<CountryBean> getN() {
        return N;
    }

    public void setN(List<CountryBean> N) {
        this.N = N;
    }

    public List<CountryBean> getO() {
        return O;
    }

    public void setO(List<CountryBean> O) {
        this.O = O;
    }

    public List<CountryBean> getP() {
        return P;
    }

    public void setP(List<CountryBean> P) {
        this.P = P;
    }

    public List<CountryBean> getQ() {
        return Q;
    }

    public void setQ(List<CountryBean> Q) {
        this.Q = Q;
    }

    public List<CountryBean> getR() {
        return R;
    }

    public void setR(List<CountryBean> R) {
        this.R = R;
    }

    public List<CountryBean> getS() {
        return S;
    }

    public void setS(List<CountryBean> S) {
        this.S = S;
    }

    public List<CountryBean> getT() {
        return T;
    }

    public void setT(List<CountryBean> T) {
        this.T = T;
    }

    public List<CountryBean> getU() {
        return U;
    }

    public void setU(List<CountryBean> U) {
        this.U = U;
    }

    public List<CountryBean> getV() {
        return V;
    }

    public void setV(List<CountryBean> V) {
        this.V = V;
    }

    public List<CountryBean> getW() {
        return W;
    }

    public void setW(List<CountryBean> W) {
        this.W = W;
    }

    public List<CountryBean> getX() {
        return X;
    }

    public void setX(List<CountryBean> X) {
        this.X = X;
    }

    public List<CountryBean> getY() {
        return Y;
    }

    public void setY(List<CountryBean> Y) {
        this.Y = Y;
    }

    public List<CountryBean> getZ() {
        return Z;
    }

    public void setZ(List<CountryBean> Z) {
        this.Z = Z;
    }
}
