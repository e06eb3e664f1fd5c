/*
 * Updates the fields of a shared CipherState in place through one fixed, straight-line run of
 * bitwise AND, OR, XOR and AND-NOT steps, with no branches, loops, shifts or arithmetic.
 * PermutationRound keeps the one CipherState reference set at construction, and each process call
 * applies this run once. Because every step is bitwise, bit i of each field after the call depends
 * only on bit i of the fields before it, so all bit positions run the same Boolean circuit side by
 * side. Some fields, such as E, D and J, change only by having a computed value XORed into them,
 * while many others are overwritten and reused as scratch. Statement order is therefore part of
 * the logic: moving a step changes which version of a field later steps read.
 */
package unnamed;

/**
 * Implements BlockTransform by mutating the single CipherState it holds and keeps no other state,
 * so two rounds built on the same CipherState work on the same fields.
 */
final class PermutationRound implements BlockTransform {
	/**
	 * The reference is stored as passed, so this round and every other holder of the same
	 * CipherState see each other's writes.
	 */
	final CipherState state;
	
	/**
	 * The constructor does not check cipherState. A null reference only fails later, on the first
	 * field access inside process.
	 */
	PermutationRound(final CipherState cipherState) {
		state = cipherState;
	}

	@Override
	public final void process(final byte[] input, final byte[] output) {
		state.ap &= ~state.I;
		state.ap ^= state.bJ;
		state.ap |= state.bb;
		state.ap ^= state.ar;
		state.am ^= state.ap;
		state.T ^= state.am;
		state.bk |= state.c;
		state.bk ^= state.aQ;
		state.bk |= state.I;
		state.bk ^= state.bW;
		state.aS ^= state.bk;
		state.aS &= state.k;
		state.aS ^= state.bL;
		state.R ^= state.aS;
		// aA and bm must reach E here before aA is reused as a temporary just below; swapping the
		// order would XOR a different value into E.
		state.aA ^= state.bm;
		state.E ^= state.aA;
		
		// E, a, ak and ac now drive a group of terms; aA = E & a, s = E & ~a and bR = a & ~E split
		// E | a into three disjoint parts, so at any bit at most one of them is set.
		state.aA = state.E & state.a;
		state.bm = state.ak & ~state.aA;
		// aS and bL both start as ak & aA; bL is then narrowed to the bits of ac that lie outside
		// that product.
		state.aS = state.ak & state.aA;
		state.bL = state.ak & state.aA;
		state.bL = state.ac & ~state.bL;
		state.bk = state.ac & state.aA;
		
		// Since aA = E & a, a & ~aA reduces to a & ~E: with a = 1100 and E = 1010, aA = 1000 and
		// bW = 0100, equal to 1100 & 0101. aQ, am, ap and bW all begin from ak & ~bW before they
		// diverge.
		state.bW = state.a & ~state.aA;
		state.aQ = state.ak & ~state.bW;
		state.am = state.ak & ~state.bW;
		state.am ^= state.E;
		state.ap = state.ak & ~state.bW;
		state.ap ^= state.aA;
		state.ap |= state.ac;
		state.bW = state.ak & ~state.bW;
		
		// ar is built, used to finish bJ, then overwritten with a different term, so this first
		// value of ar survives only inside bJ.
		state.ar = state.E | state.ce;
		state.ar ^= state.ch;
		state.ar ^= state.M;
		state.bJ = state.be & ~state.E;
		state.bJ &= state.M;
		state.bJ ^= state.ch;
		state.bJ &= ~state.g;
		state.bJ ^= state.ar;
		state.ar = state.ce & ~state.E;
		state.ar ^= state.ah;
		state.ar &= state.M;
		
		// (x & ~y) ^ y equals x | y, so the next two steps leave aJ = ak | E | a; for ak = 0001
		// and aT = 1110 this gives 1111, and ac is then kept only outside that union.
		state.aT = state.E | state.a;
		state.aJ = state.ak & ~state.aT;
		state.aJ ^= state.aT;
		state.aJ = state.ac & ~state.aJ;
		state.bh = state.ak & state.aT;
		state.bh ^= state.E;
		state.bk ^= state.bh;
		state.bk |= state.M;
		state.bh = state.ac & state.bh;
		
		// aT is reused: after cg and bm take in E | a, aT is replaced by bm ^ ac and further down
		// again by E ^ a.
		state.cg = state.aT | state.ac;
		state.bm ^= state.aT;
		state.aT = state.bm ^ state.ac;
		state.s = state.E & ~state.a;
		
		state.bW ^= state.s;
		state.bW &= ~state.ac;
		// bX is read here with its incoming value; it is not reassigned until the j and bE terms
		// below.
		state.bW ^= state.bX;
		
		state.bA = state.s ^ state.ak;
		state.bh ^= state.bA;
		state.bA = state.s & ~state.ac;
		state.bA ^= state.bm;
		state.bA |= state.M;
		state.aS ^= state.s;
		state.bm = state.ak & state.s;
		state.bm ^= state.aA;
		state.bm = state.ac & ~state.bm;
		state.bm ^= state.aS;
		state.bm &= ~state.M;
		state.bm ^= state.aT;
		state.s = state.ak & state.s;
		state.aT = state.E ^ state.a;
		state.s ^= state.aT;
		state.ap ^= state.s;
		state.ap &= ~state.M;
		state.aS = state.ak & state.aT;
		state.aS ^= state.aA;
		state.aV = state.ak & ~state.aT;
		state.aV ^= state.aA;
		// (ai & ~E) ^ ai leaves ai & E, so aA starts as the bits ai shares with E before being
		// masked with M, mixed with E and g, and finally used to clear bits of o.
		state.aA = state.ai & ~state.E;
		state.aA ^= state.ai;
		state.aA &= state.M;
		state.aA ^= state.E;
		state.aA &= ~state.g;
		state.aA ^= state.E;
		state.aA = state.o & ~state.aA;
		state.bR = state.a & ~state.E;
		state.bO = state.ak & state.bR;
		state.ao = state.ac & ~state.bO;
		state.ao ^= state.am;
		state.ao |= state.M;
		state.ao ^= state.bh;
		state.bO = state.ac & state.bO;
		state.bO ^= state.aV;
		
		state.aV = state.ak & state.bR;
		state.aV ^= state.aT;
		state.bL ^= state.aV;
		state.bL |= state.M;
		state.aV = state.ak & state.bR;
		state.aV ^= state.bR;
		state.aV = state.ac & state.aV;
		state.aV ^= state.s;
		state.bA ^= state.aV;
		// U gates the whole bA term, so wherever a bit of U is zero only the bit of ao reaches br.
		state.bA &= state.U;
		state.bA ^= state.ao;
		// br takes its new value here; cf, ay and bA read it at once, and every later use of br
		// sees the updated version.
		state.br ^= state.bA;
		state.cf |= state.br;
		state.ay &= ~state.br;
		state.bA = state.br | state.cb;
		state.ao = state.ac & state.bR;
		state.ao ^= state.bX;
		state.ao &= ~state.M;
		state.ao ^= state.bO;
		state.ao = state.U & ~state.ao;
		state.ao ^= state.bm;
		state.j ^= state.ao;
		// With ao = j & bE, bm and bO start equal to ao & ~bl and are carried into different
		// results; ao is then reused for j & ~bE.
		state.ao = state.j & state.bE;
		state.bm = state.ao & ~state.bl;
		state.bO = state.ao & ~state.bl;
		state.bH ^= state.ao;
		state.ao = state.j & ~state.bE;
		state.bX = state.ao & ~state.bl;
		state.bX ^= state.ao;
		state.aV = state.ao ^ state.bl;
		state.s = state.aL & ~state.aV;
		state.aT = state.aL & state.aV;
		state.aT ^= state.bH;
		state.ao &= state.aL;
		state.ao ^= state.bX;
		// bX becomes bE ^ j, replacing the value built from ao and bl just above, which by now has
		// been folded into ao.
		state.bX = state.bE ^ state.j;
		state.bH = state.bX & ~state.aL;
		state.bV ^= state.bX;
		state.bh = state.aL & state.bV;
		state.am = state.aL & ~state.bV;
		state.am ^= state.j;
		// aw = bE | j, so aw & ~j is bE & ~j; bu, ci and the later bV all start from bits set in
		// bE but clear in j.
		state.aw = state.bE | state.j;
		state.bu = state.aw & ~state.j;
		state.bN = state.aL | state.bu;
		state.bN ^= state.aV;
		state.ci ^= state.bu;
		state.bu = state.ci & state.aL;
		state.bu ^= state.j;
		state.ci &= state.aL;
		state.bm ^= state.aw;
		state.ci ^= state.bm;
		state.aI ^= state.aw;
		state.aI &= ~state.aL;
		state.bm = state.j & ~state.bl;
		state.bm ^= state.bE;
		state.bm &= ~state.aL;
		state.bm ^= state.bV;
		state.bV = state.bE & ~state.j;
		state.bO ^= state.bV;
		state.s ^= state.bO;
		state.bO = state.bV & ~state.bl;
		state.bO ^= state.aw;
		state.bh ^= state.bO;
		state.bH ^= state.bO;
		state.bV &= ~state.bl;
		state.bV ^= state.j;
		state.cc ^= state.bV;
		state.bV = state.j ^ state.bl;
		state.bV = state.aL | state.bV;
		state.bV ^= state.bX;
		state.aQ ^= state.bR;
		state.aQ &= state.ac;
		state.aQ ^= state.aS;
		state.ap ^= state.aQ;
		state.aQ = state.bw ^ state.E;
		state.aQ &= ~state.M;
		state.aQ ^= state.bw;
		state.aQ |= state.g;
		// bw is overwritten with ai & ~E; this term feeds an, aS and, through aS, most of the d,
		// af and P logic that follows.
		state.bw = state.ai & ~state.E;
		state.an ^= state.bw;
		state.an |= state.g;
		state.aS = state.bw & state.M;
		state.aS ^= state.ch;
		state.aS |= state.g;
		state.aS ^= state.bw;
		state.aS = state.o & state.aS;
		state.aS ^= state.bJ;
		// H is read here with its incoming value, since this call assigns H only much later.
		state.aS ^= state.H;
		state.ci &= ~state.aS;
		state.ci ^= state.bH;
		// bJ keeps the bits af shares with aS & ~P before bH is XORed with af and folded into n;
		// bH is then reset to P | aS, so by = bH & ~aS equals P & ~aS, while bB = aS & P and bc =
		// P ^ aS.
		state.bH = state.aS & ~state.P;
		state.bJ = state.af & state.bH;
		state.bH ^= state.af;
		state.n ^= state.bH;
		state.cc |= state.aS;
		state.bH = state.P | state.aS;
		state.bw = state.af & ~state.bH;
		state.bw ^= state.aS;
		state.bw &= state.d;
		
		state.ch = state.af & state.bH;
		state.bR = state.af & ~state.bH;
		state.bX = state.d & ~state.bR;
		state.bX ^= state.by;
		state.by = state.bH & ~state.aS;
		
		state.bO = state.bH ^ state.af;
		state.aw = state.d | state.bO;
		state.bB = state.bH ^ state.bB;
		state.bw ^= state.bB;
		state.bB = state.aS & state.P;
		state.aV = state.d | state.bB;
		state.aW = state.bB ^ state.af;
		state.aW ^= state.d;
		
		// With bB = aS & P, aS & ~bB reduces to aS & ~P.
		state.bI = state.aS & ~state.bB;
		state.bJ = state.bI ^ state.bJ;
		state.au ^= state.bI;
		state.au = state.d | state.au;
		state.au = state.af ^ state.au;
		state.bU = state.bI ^ state.bU;
		state.bI = state.d & ~state.bU;
		state.bc = state.P ^ state.aS;
		state.ch = state.bc ^ state.ch;
		state.ch = state.d | state.ch;
		state.bZ = state.af & state.bc;
		state.bZ = state.bB ^ state.bZ;
		state.bZ &= ~state.d;
		state.bZ = state.bU ^ state.bZ;
		state.bU = state.af & state.bc;
		state.bU = state.by ^ state.bU;
		state.bU = state.d & ~state.bU;
		state.bc = state.af & ~state.bc;
		state.bc = state.bH ^ state.bc;
		state.bc = state.d | state.bc;
		state.bc = state.bR ^ state.bc;
		// aB takes in aS before ch and bx read it, so both see the updated aB.
		state.aB ^= state.aS;
		state.ch = state.aB ^ state.ch;
		state.bx ^= state.aB;
		state.bu = state.aS | state.bu;
		state.bu = state.ao ^ state.bu;
		state.ao = state.d & ~state.aS;
		state.ao = state.bJ ^ state.ao;
		state.s &= ~state.aS;
		state.s ^= state.aT;
		state.am &= ~state.aS;
		state.am = state.bV ^ state.am;
		state.bV = state.af & ~state.aS;
		state.bV ^= state.aS;
		state.bU = state.bV ^ state.bU;
		state.bV = state.d | state.bV;
		state.bh &= ~state.aS;
		state.bh = state.bm ^ state.bh;
		state.aI |= state.aS;
		state.aI = state.bN ^ state.aI;
		// bN, ah, ax and ce are rebuilt from incoming values of ax, be, ce and ah and overwrite
		// them here, so the earlier values are gone after this group.
		state.bN = state.ax & ~state.E;
		state.bN = state.ah ^ state.bN;
		state.ah = state.bN & state.M;
		state.at ^= state.bN;
		state.bN = state.be & ~state.E;
		state.bN ^= state.ce;
		state.ah = state.bN ^ state.ah;
		state.ah = state.g | state.ah;
		state.ax = state.ax & ~state.E;
		state.ax = state.be ^ state.ax;
		state.ax = state.ax & state.M;
		// ce = E ^ ak uses ak before ak itself is updated further down, so cg, bL, aJ and bk see
		// the incoming ak.
		state.ce = state.E ^ state.ak;
		state.cg = state.ce ^ state.cg;
		state.bL = state.cg ^ state.bL;
		state.aJ = state.ce ^ state.aJ;
		state.bk = state.aJ ^ state.bk;
		state.bk = state.U & ~state.bk;
		state.bk = state.ap ^ state.bk;
		// l changes only by having bk XORed into it.
		state.l ^= state.bk;
		state.bk = state.E | state.ai;
		state.bk = state.aO ^ state.bk;
		state.ar = state.bk ^ state.ar;
		state.ax ^= state.bk;
		state.ah = state.ax ^ state.ah;
		state.ax = state.E | state.ai;
		state.ax = state.w ^ state.ax;
		state.ax &= ~state.M;
		state.ax |= state.g;
		state.ax = state.ar ^ state.ax;
		state.ax = state.o & ~state.ax;
		state.ar = state.E | state.be;
		state.ar = state.M & state.ar;
		state.ar = state.bN ^ state.ar;
		state.aQ = state.ar ^ state.aQ;
		state.aA = state.aQ ^ state.aA;
		// D is updated only here; every later read sees the new D, and aA is reset to T ^ D.
		state.D ^= state.aA;
		state.aA = state.T ^ state.D;
		state.aR |= state.D;
		state.aR = state.av ^ state.aR;
		state.av = state.aR & ~state.br;
		state.aR = state.br & ~state.aR;
		state.bj &= ~state.D;
		state.bj = state.bg ^ state.bj;
		state.av ^= state.bj;
		state.I ^= state.av;
		state.aR ^= state.bj;
		state.bT ^= state.aR;
		state.bP &= ~state.D;
		state.bP = state.aH ^ state.bP;
		state.aH = state.bP & ~state.br;
		state.bP = state.br & ~state.bP;
		// bN = (D | T) & ~D reduces to T & ~D, the same value as aR, and aQ = D & ~(T & D) equals
		// D & ~T, as bP does later; with D = 1100 and T = 1010, aR = 0010, bg = 1000 and aQ =
		// 0100.
		state.aR = state.T & ~state.D;
		state.bj = state.aR & ~state.L;
		state.av = state.aR & ~state.L;
		state.bg = state.T & state.D;
		state.aQ = state.D & ~state.bg;
		state.ar = state.L | state.aQ;
		state.bN = state.D | state.T;
		state.bN &= ~state.D;
		state.bd |= state.D;
		state.bd = state.bq ^ state.bd;
		state.aH ^= state.bd;
		// ak changes here, after all its earlier reads, so the E, a, ak and ac group above used
		// its incoming value.
		state.ak ^= state.aH;
		state.bP ^= state.bd;
		state.aa ^= state.bP;
		state.bP = state.D & ~state.T;
		state.bs ^= state.E;
		state.aq ^= state.bs;
		state.aq &= ~state.M;
		state.aq ^= state.bW;
		state.aq = state.U & state.aq;
		state.aq ^= state.bL;
		// aj changes here, and the block below builds terms from aj, p, F, x and h on the new aj.
		state.aj ^= state.aq;
		
		state.aq = state.F | state.aj;
		state.bL = state.p & ~state.aj;
		state.bW = state.p & ~state.aj;
		state.bs = state.p & state.aj;
		state.bs = state.F & ~state.bs;
		state.bD ^= state.aj;
		// bq = aj & ~(aj & ~x) reduces to aj & x, the same as ap below; with aj = 1110 and x =
		// 0110, bd = 1000 and bq = 0110.
		state.bd = state.aj & ~state.x;
		state.aH = state.p & state.bd;
		state.bq = state.aj & ~state.bd;
		state.bk = state.F & ~state.bq;
		state.aO = state.p & ~state.bd;
		state.aO ^= state.bd;
		state.ap = state.aj & state.x;
		state.aJ = state.ap ^ state.p;
		state.aq ^= state.aJ;
		state.aJ &= state.F;
		state.ce = state.p & state.aj;
		state.cg = state.p & ~state.aj;
		state.cg = state.cg & state.F;
		state.cg = state.bK ^ state.cg;
		state.cg = state.h & ~state.cg;
		state.bK = state.p & ~state.aj;
		state.bK = state.bd ^ state.bK;
		state.bd = state.p & state.aj;
		state.bd = state.ap ^ state.bd;
		state.bm = state.bd & state.F;
		
		state.aT = state.bd & ~state.F;
		state.aT ^= state.bd;
		state.aT = state.h & state.aT;
		state.aT = state.N | state.aT;
		
		state.bd = state.p & state.aj;
		state.bJ = state.p & ~state.aj;
		state.bJ ^= state.ap;
		state.bJ &= state.F;
		state.bJ ^= state.bD;
		state.bJ = state.h & state.bJ;
		// bD holds x ^ aj only briefly before being reset to x & ~aj, so the XOR form reaches only
		// bd, ap, bL and aJ.
		state.bD = state.x ^ state.aj;
		state.bd ^= state.bD;
		state.bd &= ~state.F;
		state.bd ^= state.bK;
		state.ap = state.p & ~state.bD;
		state.ap &= state.F;
		state.bL ^= state.bD;
		state.bm ^= state.bL;
		state.bm = state.h & state.bm;
		state.bm = state.aq ^ state.bm;
		state.aJ ^= state.bD;
		state.bG ^= state.aJ;
		state.aJ = state.aj & ~state.bg;
		state.bD = state.x & ~state.aj;
		state.aq = state.F & ~state.bD;
		state.aq ^= state.bK;
		state.aq = state.h & state.aq;
		state.bW ^= state.bD;
		state.bK = state.F & ~state.bW;
		state.bK ^= state.bq;
		state.aq = state.bK ^ state.aq;
		state.aq &= ~state.N;
		state.aq = state.bm ^ state.aq;
		// Y changes only by this XOR; Y later masks the group of terms built from A and e.
		state.Y ^= state.aq;
		state.bW = state.F & ~state.bW;
		state.bW ^= state.aO;
		state.cg ^= state.bW;
		state.bW = state.bD | state.aj;
		state.ce = state.bW ^ state.ce;
		state.bs ^= state.ce;
		state.bs = state.h & state.bs;
		state.bs = state.bk ^ state.bs;
		state.bs |= state.N;
		state.bs ^= state.bG;
		state.bs ^= state.C;
		state.aH ^= state.bW;
		state.ap ^= state.aH;
		state.bJ ^= state.ap;
		state.bJ &= ~state.N;
		state.bJ ^= state.cg;
		state.ac ^= state.bJ;
		state.bJ = state.p & state.bD;
		state.bJ ^= state.bD;
		state.bJ = state.h & ~state.bJ;
		state.bJ ^= state.bd;
		state.aT ^= state.bJ;
		state.G ^= state.aT;
		// be is overwritten here after its earlier reads; the new be mixes ai, E, M, g and at and
		// is XORed into ax.
		state.be = state.be & ~state.E;
		state.be = state.ai ^ state.be;
		state.be &= state.M;
		state.be |= state.g;
		state.be ^= state.at;
		state.ax ^= state.be;
		state.ad ^= state.ax;
		state.W &= ~state.ad;
		state.aN = state.ad & ~state.aN;
		state.ax = state.E | state.ai;
		state.ax = state.M & ~state.ax;
		state.an ^= state.ax;
		state.an = state.o & state.an;
		state.an ^= state.ah;
		state.Z ^= state.an;
		state.bM ^= state.Z;
		// an = f | Z, then ah and an widen it with B, and ah also with br, so these are ORs over
		// growing sets of inputs.
		state.an = state.f | state.Z;
		state.ah = state.B | state.an;
		state.ah = state.br | state.ah;
		state.an = state.B | state.an;
		
		state.ax = state.Z & ~state.f;
		state.be = state.ax & ~state.B;
		state.at = state.ax & ~state.br;
		state.aT = state.ax ^ state.B;
		state.aT ^= state.br;
		
		// bJ = Z & ~(Z & ~f) reduces to Z & f, the same value cg takes a few steps later; ax is
		// afterwards reset to f & ~Z, so this block sees both one-sided differences of Z and f.
		state.bJ = state.Z & ~state.ax;
		state.bd = state.br | state.bJ;
		state.bd ^= state.Z;
		state.bD = state.bJ ^ state.B;
		state.bD &= ~state.br;
		state.bD ^= state.cb;
		state.an ^= state.bJ;
		state.an &= ~state.br;
		state.an = state.Z ^ state.an;
		state.bJ = state.ax & ~state.B;
		state.cb = state.B | state.ax;
		state.ay ^= state.cb;
		state.cb = state.Z & ~state.B;
		state.cg = state.Z & state.f;
		state.ap = state.f ^ state.Z;
		state.aH = state.ap & ~state.B;
		state.aH = state.cg ^ state.aH;
		state.cf ^= state.aH;
		state.aH = state.ap & ~state.B;
		state.aH = state.ax ^ state.aH;
		state.cb = state.ap ^ state.cb;
		state.cb = state.br | state.cb;
		state.ax = state.f & ~state.Z;
		state.cg = state.B | state.ax;
		state.cg = state.ap ^ state.cg;
		state.cb = state.cg ^ state.cb;
		state.cg = state.B | state.ax;
		state.cg = state.f ^ state.cg;
		state.bW = state.br | state.cg;
		state.at = state.cg ^ state.at;
		// cg = (f & ~Z) | Z is f | Z; bG is rebuilt three times from cg & ~B with different
		// follow-ups, and the first two results reach bA, ah and bW before being replaced.
		state.cg = state.ax | state.Z;
		state.bG = state.cg & ~state.B;
		state.bA ^= state.bG;
		state.ah ^= state.bG;
		state.bG = state.cg & ~state.B;
		state.bG = state.Z ^ state.bG;
		state.bW = state.bG ^ state.bW;
		state.bG = state.cg & ~state.B;
		state.bG = state.ap ^ state.bG;
		state.bG = state.br | state.bG;
		state.bJ = state.cg ^ state.bJ;
		state.bG = state.bJ ^ state.bG;
		state.bJ = state.ax & ~state.B;
		state.bJ = state.ap ^ state.bJ;
		state.bJ = state.br | state.bJ;
		state.bJ = state.bM ^ state.bJ;
		state.be = state.ax ^ state.be;
		state.be ^= state.br;
		
		// A separate chain starts here from b, r, z, H, aC, al, aZ and m, reading their incoming
		// values and rewriting them within the chain.
		state.b = state.r & ~state.b;
		state.z = state.b & ~state.z;
		state.z = state.H & ~state.z;
		state.aC ^= state.z;
		state.aC |= state.al;
		state.aC = state.aZ ^ state.aC;
		state.m ^= state.aC;
		state.aC = state.m & ~state.aX;
		state.aC &= ~state.K;
		state.aZ = state.m & state.e;
		state.aZ = state.u ^ state.aZ;
		state.z = state.e ^ state.m;
		// (m & ~bi) ^ bi equals m | bi; with m = 1010 and bi = 0110 this is 1000 ^ 0110 = 1110.
		state.H = state.m & ~state.bi;
		state.H = state.bi ^ state.H;
		state.H |= state.K;
		state.b = state.m & state.e;
		state.b = state.as ^ state.b;
		
		state.as = state.m & ~state.bQ;
		state.as = state.bi ^ state.as;
		state.r = state.as | state.K;
		state.r = state.z ^ state.r;
		
		state.as |= state.K;
		state.as = state.b ^ state.as;
		state.as |= state.C;
		
		state.b = state.m & ~state.u;
		state.b = state.aU ^ state.b;
		state.H = state.b ^ state.H;
		state.ba = state.m & state.ba;
		state.ba |= state.K;
		state.b = state.m & ~state.e;
		state.b = state.bQ ^ state.b;
		state.ba = state.b ^ state.ba;
		state.as = state.ba ^ state.as;
		state.bz = state.m & ~state.bz;
		state.bz = state.aX ^ state.bz;
		state.aC = state.bz ^ state.aC;
		state.bz = state.m & ~state.bQ;
		state.bz &= ~state.K;
		state.bz = state.aZ ^ state.bz;
		state.bz &= ~state.C;
		state.bz = state.r ^ state.bz;
		state.bQ = state.m & state.bQ;
		state.bQ = state.bi ^ state.bQ;
		state.az = state.bQ ^ state.az;
		state.az |= state.C;
		state.az = state.H ^ state.az;
		
		// al is updated only here, and the steps below build terms from the new al with F, N, ad
		// and V.
		state.H = state.ag & ~state.az;
		state.H = state.as ^ state.H;
		state.al ^= state.H;
		// H is reused as a temporary, here holding F & ~al; it is reassigned several more times
		// below before its last update.
		state.H = state.F & ~state.al;
		state.bi = state.N & ~state.H;
		state.r = state.H ^ state.N;
		state.r &= ~state.ad;
		state.aZ = state.N & state.H;
		state.aZ &= ~state.ad;
		state.aZ = state.H ^ state.aZ;
		state.aX = state.F & ~state.H;
		state.ba = state.N & ~state.aX;
		state.ba = state.aX ^ state.ba;
		state.aX = state.N & ~state.aX;
		state.aX = state.ad | state.aX;
		state.b = state.N & ~state.H;
		// aU first holds al ^ F and is rewritten several times; the version XORed into W is N &
		// ~(al ^ F) XORed with H.
		state.aU = state.al ^ state.F;
		state.z = state.N & state.aU;
		state.z = state.H ^ state.z;
		state.bM = state.N & state.aU;
		state.ap = state.aU ^ state.N;
		state.ap &= ~state.ad;
		state.bi = state.aU ^ state.bi;
		state.aX = state.bi ^ state.aX;
		state.aU = state.N & ~state.aU;
		state.aU = state.H ^ state.aU;
		state.W ^= state.aU;
		state.W = state.V & ~state.W;
		state.aU = state.al & state.F;
		state.aU = state.N & state.aU;
		state.aU = state.F ^ state.aU;
		state.aU |= state.ad;
		state.H = state.N & ~state.al;
		state.aU = state.H ^ state.aU;
		state.bu = state.al & ~state.bu;
		state.bu = state.am ^ state.bu;
		state.m ^= state.bu;
		state.ci &= ~state.al;
		state.ci = state.aI ^ state.ci;
		state.E ^= state.ci;
		state.ci = state.al | state.F;
		state.bo = state.ci ^ state.bo;
		state.bu = state.ad & ~state.bo;
		state.bu = state.ba ^ state.bu;
		state.bu = state.V & ~state.bu;
		state.bo |= state.ad;
		state.am = state.ad & ~state.ci;
		state.am = state.bi ^ state.am;
		state.am &= state.V;
		state.bi = state.N & state.al;
		
		state.bh = state.al & ~state.bh;
		state.bh = state.aI ^ state.bh;
		// A changes here; aI, H, cg, ce and aO all derive from A and I, and bk = A | (I & ~A)
		// reduces to A | I, the same value as aO.
		state.A ^= state.bh;
		state.bh = state.Y & state.A;
		state.aI = state.I ^ state.A;
		state.H = state.I & state.A;
		state.cg = state.I & ~state.A;
		state.bk = state.A | state.cg;
		state.ce = state.A & ~state.I;
		state.aO = state.A | state.I;
		
		state.aq = state.N & ~state.al;
		state.aq = state.al ^ state.aq;
		state.bm = state.aq & ~state.ad;
		
		state.cc = state.al & state.cc;
		state.cc = state.s ^ state.cc;
		state.O ^= state.cc;
		state.bt ^= state.al;
		state.aN ^= state.bt;
		state.ap ^= state.bt;
		state.ap &= state.V;
		state.ap = state.aN ^ state.ap;
		state.aN = state.al & ~state.F;
		state.bM ^= state.aN;
		state.r ^= state.bM;
		state.W ^= state.r;
		state.bv ^= state.aN;
		state.bv &= ~state.ad;
		state.bv = state.z ^ state.bv;
		state.bv &= state.V;
		state.bv = state.aZ ^ state.bv;
		state.bv |= state.aL;
		state.bi ^= state.aN;
		state.bi = state.V & ~state.bi;
		state.bi = state.aX ^ state.bi;
		state.bv = state.bi ^ state.bv;
		state.i ^= state.bv;
		state.bv = state.N & state.aN;
		state.bv ^= state.aN;
		state.bv &= ~state.ad;
		state.bv = state.ci ^ state.bv;
		state.bu = state.bv ^ state.bu;
		state.bu &= ~state.aL;
		state.bu ^= state.W;
		state.bu ^= state.ag;
		state.b ^= state.aN;
		state.bm ^= state.b;
		state.am ^= state.bm;
		state.aN = state.F | state.aN;
		state.bm = state.aN ^ state.N;
		state.bm &= ~state.ad;
		state.bm ^= state.aq;
		state.bm = state.V & ~state.bm;
		state.bm = state.aU ^ state.bm;
		state.bm |= state.aL;
		state.bm = state.ap ^ state.bm;
		// ai takes its new value here; bm = (E | ai) ^ ai reduces to E & ~ai, while ap, aq and W
		// all take ai & ~E.
		state.ai ^= state.bm;
		state.bm = state.E | state.ai;
		state.bm ^= state.ai;
		state.ap = state.ai & ~state.E;
		state.aU = state.ai & ~state.bs;
		state.aq = state.ai & ~state.E;
		state.b = state.E | state.ai;
		state.W = state.ai & ~state.E;
		
		state.aN = state.N & state.aN;
		state.aN = state.ci ^ state.aN;
		state.bo = state.aN ^ state.bo;
		state.bo &= state.V;
		state.aN |= state.ad;
		state.aN = state.ba ^ state.aN;
		state.bo = state.aN ^ state.bo;
		state.bo &= ~state.aL;
		state.bo = state.am ^ state.bo;
		// k changes only here; its earlier read near the start of process used the incoming value.
		state.k ^= state.bo;
		state.az &= ~state.ag;
		state.az = state.as ^ state.az;
		state.ab ^= state.az;
		state.az = state.D ^ state.ab;
		state.az &= ~state.L;
		state.as = state.ab & state.bg;
		state.as &= ~state.L;
		state.bo = state.ab & state.bP;
		state.bo = state.aA ^ state.bo;
		state.bo &= ~state.L;
		state.am = state.ab & state.aA;
		state.am = state.aA ^ state.am;
		state.aN = state.ab & ~state.D;
		state.aN &= state.L;
		state.ba = state.ab & ~state.T;
		state.bj = state.ba ^ state.bj;
		state.bj = state.aj & state.bj;
		state.ba = state.ab & ~state.T;
		state.ba = state.aQ ^ state.ba;
		state.bo = state.ba ^ state.bo;
		state.bj = state.bo ^ state.bj;
		state.bj |= state.h;
		state.bo = state.aR ^ state.ab;
		state.bo ^= state.L;
		state.ba = state.ab & ~state.D;
		state.ba = state.D ^ state.ba;
		state.ci = state.ba & ~state.L;
		state.ci = state.aA ^ state.ci;
		state.ba = state.L | state.ba;
		state.ba = state.ab ^ state.ba;
		state.ba = state.aj & state.ba;
		state.ba = state.ci ^ state.ba;
		state.bj = state.ba ^ state.bj;
		// bj and ba both take c & ~bT, and bv = c ^ (c & ~bT) reduces to c & bT.
		state.c ^= state.bj;
		state.bj = state.c & ~state.bT;
		state.ba = state.c & ~state.bT;
		state.ci = state.cg & state.c;
		state.ci = state.k | state.ci;
		state.bv = state.c & ~state.bT;
		state.bv = state.c ^ state.bv;
		state.bi = state.aI & ~state.c;
		state.aX = state.c & ~state.ce;
		state.aX &= ~state.k;
		state.aZ = state.ab & ~state.D;
		state.aZ = state.bg ^ state.aZ;
		state.av = state.aZ ^ state.av;
		state.av = state.aj & state.av;
		state.aZ = state.ab & state.bg;
		state.aZ = state.aA ^ state.aZ;
		state.z = state.ab & state.T;
		state.aN = state.z ^ state.aN;
		state.aN = state.aj & state.aN;
		state.aN = state.as ^ state.aN;
		state.aN |= state.h;
		state.z = state.L | state.z;
		state.z = state.am ^ state.z;
		state.av = state.z ^ state.av;
		state.aR = state.ab & state.aR;
		state.aR = state.D ^ state.aR;
		state.ar = state.aR ^ state.ar;
		state.ar = state.aj & ~state.ar;
		state.bP ^= state.ab;
		state.aR = state.ab & ~state.bg;
		state.aR = state.bN ^ state.aR;
		state.aR = state.L & ~state.aR;
		state.aR = state.aZ ^ state.aR;
		state.aJ = state.aR ^ state.aJ;
		state.aN = state.aJ ^ state.aN;
		// e changes here; with bN = e & ~A, z = e & ~bN reduces to e & A, so the terms that follow
		// cover each mix of A and e masked by Y.
		state.e ^= state.aN;
		state.aN = state.m & state.e;
		state.aJ = state.e & state.A;
		state.aR = state.Y & state.aJ;
		state.bh = state.aJ ^ state.bh;
		state.bN = state.e & ~state.A;
		state.z = state.e & ~state.bN;
		state.am = state.Y & ~state.z;
		state.as = state.Y & ~state.bN;
		state.r = state.Y & state.bN;
		state.bM = state.Y & state.bN;
		state.bt = state.Y & state.bN;
		state.bt = state.A ^ state.bt;
		state.aR = state.bN ^ state.aR;
		state.cc = state.Y & state.bN;
		state.bN = state.Y & ~state.bN;
		state.bN = state.A ^ state.bN;
		state.s = state.Y & ~state.e;
		state.s = state.e ^ state.s;
		state.bK = state.A ^ state.e;
		state.as = state.bK ^ state.as;
		state.bq = state.Y & ~state.bK;
		state.bq = state.aJ ^ state.bq;
		state.aJ = state.Y & state.bK;
		state.aJ = state.z ^ state.aJ;
		state.z = state.A | state.e;
		state.cc = state.z ^ state.cc;
		state.am = state.z ^ state.am;
		state.bL = state.Y & ~state.e;
		state.bL = state.bK ^ state.bL;
		state.aB = state.Y & ~state.e;
		state.aB = state.z ^ state.aB;
		state.z = state.A & ~state.e;
		state.bR = state.Y & state.z;
		state.bM = state.z ^ state.bM;
		state.bH = state.z | state.e;
		state.by = state.Y & state.bH;
		state.by = state.bK ^ state.by;
		state.bB = state.Y & state.bH;
		state.bB = state.A ^ state.bB;
		state.bY = state.ab & ~state.aQ;
		state.bY = state.aA ^ state.bY;
		state.bY = state.L | state.bY;
		state.bY = state.aZ ^ state.bY;
		state.ar = state.bY ^ state.ar;
		state.ar &= ~state.h;
		state.ar = state.av ^ state.ar;
		// q changes here; ar = (q & ~G) ^ G reduces to q | G, beside av = q & ~G, bY = G ^ q and
		// aZ = q & G.
		state.q ^= state.ar;
		state.ar = state.q & ~state.G;
		state.ar = state.G ^ state.ar;
		state.av = state.q & ~state.G;
		state.bY = state.G ^ state.q;
		state.aZ = state.q & state.G;
		state.aQ = state.ab & ~state.aQ;
		state.aQ = state.bg ^ state.aQ;
		state.az = state.aQ ^ state.az;
		state.aQ = state.aj & ~state.az;
		state.aQ = state.bo ^ state.aQ;
		state.az = state.aj & state.az;
		state.bo = state.T ^ state.ab;
		state.bo &= ~state.L;
		state.bo = state.bP ^ state.bo;
		state.az = state.bo ^ state.az;
		state.az &= ~state.h;
		state.az = state.aQ ^ state.az;
		// w changes here; with az = ai | w, aQ = az & ~ai reduces to w & ~ai, the same value az is
		// reset to further down.
		state.w ^= state.az;
		state.az = state.ai | state.w;
		state.W ^= state.az;
		state.aQ = state.az & ~state.ai;
		state.aQ = state.E | state.aQ;
		state.bo = state.w & state.ai;
		state.bP = state.E | state.bo;
		state.bP = state.az ^ state.bP;
		state.bg = state.E | state.bo;
		state.aA = state.ai & ~state.bo;
		state.bC = state.aA ^ state.E;
		state.aq = state.w ^ state.aq;
		state.aE = state.w ^ state.ai;
		state.aD = state.E | state.aE;
		state.aD = state.bo ^ state.aD;
		state.aY = state.aE & ~state.E;
		state.aY = state.az ^ state.aY;
		
		state.az = state.w & ~state.ai;
		state.bg = state.az ^ state.bg;
		state.ae = state.az & ~state.E;
		state.ae = state.ai ^ state.ae;
		state.bp = state.az & ~state.E;
		state.az = state.az & ~state.E;
		state.az = state.aE ^ state.az;
		// aK combines its own incoming value with bQ, C and aC, so it depends on state from before
		// the call plus the m chain.
		state.aK = state.bQ ^ state.aK;
		state.aK = state.C | state.aK;
		state.aK = state.aC ^ state.aK;
		state.aC = state.ag & ~state.aK;
		state.aC = state.bz ^ state.aC;
		// X changes here; several earlier terms are then ORed with X and folded with bE before o,
		// a and K are updated.
		state.X ^= state.aC;
		state.bI = state.X | state.bI;
		state.bI = state.aV ^ state.bI;
		state.bI = state.bE | state.bI;
		state.au = state.X | state.au;
		state.au = state.bx ^ state.au;
		state.bU = state.X | state.bU;
		state.bU = state.ao ^ state.bU;
		state.bU &= ~state.bE;
		state.bO &= ~state.X;
		state.bO = state.aW ^ state.bO;
		state.aw = state.X | state.aw;
		state.aw = state.bc ^ state.aw;
		state.aw = state.bE | state.aw;
		state.aw = state.bO ^ state.aw;
		state.o ^= state.aw;
		state.aw = state.o | state.E;
		state.bO = state.b & ~state.o;
		state.bZ = state.X | state.bZ;
		state.bZ = state.ch ^ state.bZ;
		state.bI = state.bZ ^ state.bI;
		// a changes here; later reads, such as the masks for av and bY, see this new value, while
		// the opening steps used the incoming one.
		state.a ^= state.bI;
		state.bI = state.G & ~state.a;
		state.bI = state.i & ~state.bI;
		state.bZ = state.ac & ~state.a;
		state.ch = state.ac & ~state.a;
		state.bc = state.ac & state.a;
		state.aW = state.ac & state.a;
		state.aW = state.E & ~state.aW;
		state.ao = state.ac & ~state.a;
		state.av = state.a & state.av;
		state.bY &= ~state.a;
		state.bx = state.ac & ~state.a;
		state.bx &= state.E;
		state.aV = state.ac & ~state.a;
		state.n &= ~state.X;
		state.n = state.bX ^ state.n;
		state.n |= state.bE;
		state.n = state.au ^ state.n;
		state.K ^= state.n;
		state.bV &= ~state.X;
		state.bV = state.bw ^ state.bV;
		state.bU = state.bV ^ state.bU;
		state.bb ^= state.bU;
		state.bU = state.bb & state.ce;
		state.bU &= ~state.c;
		
		state.bV = state.ce ^ state.bb;
		state.bV = state.c | state.bV;
		
		state.bw = state.bb & state.I;
		state.bw = state.H ^ state.bw;
		
		state.H = state.bw & ~state.c;
		
		state.n = state.bb & state.bk;
		state.n = state.c | state.n;
		
		state.au = state.bb & ~state.aO;
		state.au = state.aI ^ state.au;
		state.bi = state.au ^ state.bi;
		state.bi &= ~state.k;
		state.bi = state.bU ^ state.bi;
		
		state.bU = state.bb & ~state.I;
		state.bU = state.aI ^ state.bU;
		state.n = state.bU ^ state.n;
		
		state.bU = state.bb & state.I;
		state.bU = state.I ^ state.bU;
		state.bU = state.c | state.bU;
		state.cg = state.bb & state.cg;
		state.bV = state.cg ^ state.bV;
		state.bV |= state.k;
		state.cg = state.bb & state.I;
		state.cg = state.ce ^ state.cg;
		state.cg &= ~state.c;
		state.cg = state.bw ^ state.cg;
		state.cg &= ~state.k;
		state.cg = state.n ^ state.cg;
		state.n = state.c | state.bb;
		state.n = state.k & state.n;
		state.bw = state.bb & ~state.aI;
		state.bw = state.I ^ state.bw;
		state.bX = state.c | state.bw;
		state.aC = state.bb & ~state.I;
		state.aC = state.c | state.aC;
		state.aC = state.bw ^ state.aC;
		state.aO = state.bb & ~state.aO;
		state.aO = state.ce ^ state.aO;
		state.bw = state.bb & state.ce;
		state.bw = state.A ^ state.bw;
		state.bw = state.c | state.bw;
		state.bw = state.au ^ state.bw;
		state.aX = state.bw ^ state.aX;
		state.bw = state.bb & ~state.A;
		state.bw = state.aI ^ state.bw;
		state.bU = state.bw ^ state.bU;
		state.n = state.bU ^ state.n;
		state.bU = state.k | state.bU;
		state.bU = state.aC ^ state.bU;
		state.H = state.bw ^ state.H;
		state.H |= state.k;
		state.H = state.aO ^ state.H;
		state.aO = state.bb & ~state.ce;
		state.aO = state.I ^ state.aO;
		state.aO &= ~state.c;
		state.bV = state.aO ^ state.bV;
		state.bk = state.bb & state.bk;
		state.bk = state.ce ^ state.bk;
		state.bX = state.bk ^ state.bX;
		state.ci = state.bX ^ state.ci;
		// ag combines its incoming value, masked by aK, with bz, and J then takes ag in; J changes
		// only here.
		state.ag = state.aK & ~state.ag;
		state.ag = state.bz ^ state.ag;
		state.J ^= state.ag;
		state.cf |= state.J;
		state.cf = state.bD ^ state.cf;
		state.cf &= state.R;
		state.an &= ~state.J;
		state.an = state.be ^ state.an;
		state.ax |= state.J;
		state.ax = state.aT ^ state.ax;
		
		// be = t & ~(t & ~J) reduces to t & J; ag and be then both become B | (t & J), and be is
		// further masked by af.
		state.aT = state.t & ~state.J;
		state.be = state.t & ~state.aT;
		state.bD = state.d | state.be;
		state.ag = state.B | state.be;
		state.be = state.B | state.be;
		state.be = state.af & state.be;
		state.bz = state.aT & ~state.B;
		state.bz = state.aT ^ state.bz;
		state.bz = state.af & state.bz;
		
		state.cb &= ~state.J;
		state.cb = state.bW ^ state.cb;
		state.cf = state.cb ^ state.cf;
		// g changes here; cf = (g | bs) ^ bs reduces to g & ~bs, and cb and cf then both become
		// that value masked by ai.
		state.g ^= state.cf;
		state.cf = state.g | state.bs;
		state.cf = state.bs ^ state.cf;
		state.cb = state.cf & state.ai;
		state.cf = state.cf & state.ai;
		state.bW = state.ai & ~state.g;
		state.bW = state.aa & ~state.bW;
		state.aK = state.g | state.bs;
		state.bX = state.aK & ~state.ai;
		state.aK = state.ai | state.aK;
		state.bk = state.J ^ state.B;
		state.bk = state.af & state.bk;
		state.ce = state.J & ~state.B;
		state.ce = state.t ^ state.ce;
		state.ce = state.af & ~state.ce;
		state.ce ^= state.t;
		state.ce = state.d | state.ce;
		state.ce = state.bz ^ state.ce;
		state.ce &= ~state.l;
		state.bA |= state.J;
		state.bA = state.ah ^ state.bA;
		state.bA = state.R & ~state.bA;
		state.bA = state.an ^ state.bA;
		// bF changes here, and it then masks or widens bV, aX, bi, H and bv before N, T, bE and H
		// take their final updates.
		state.bF ^= state.bA;
		state.bV &= ~state.bF;
		state.bV = state.n ^ state.bV;
		state.N ^= state.bV;
		state.aX &= ~state.bF;
		state.aX = state.ci ^ state.aX;
		state.T ^= state.aX;
		state.aX = state.c & ~state.bF;
		state.bi |= state.bF;
		state.bi = state.cg ^ state.bi;
		state.bE ^= state.bi;
		state.H |= state.bF;
		state.H = state.bU ^ state.H;
		state.H ^= state.R;
		state.bv &= ~state.bF;
		state.ay |= state.J;
		state.ay = state.bd ^ state.ay;
		state.ay &= state.R;
		// cd takes in J ^ t, and bU = cd ^ af is formed before cd is widened to af | cd, so bU
		// uses the narrower value.
		state.bd = state.J ^ state.t;
		state.cd = state.bd ^ state.cd;
		state.bU = state.cd ^ state.af;
		state.cd = state.af | state.cd;
		// bi = J & ~t; ci and bV both start from bi & ~B, and bV is then XORed with aT.
		state.bi = state.J & ~state.t;
		state.cg = state.bi ^ state.B;
		state.cg = state.cg ^ state.af;
		state.aP = state.bi ^ state.aP;
		state.be = state.aP ^ state.be;
		state.be &= ~state.d;
		state.ci = state.bi & ~state.B;
		state.bV = state.bi & ~state.B;
		state.bV = state.aT ^ state.bV;
		state.ag = state.bi ^ state.ag;
		state.n = state.af & ~state.ag;
		state.n = state.bV ^ state.n;
		state.be = state.n ^ state.be;
		state.ag = state.af & state.ag;
		state.n = state.J & ~state.B;
		state.n = state.aT ^ state.n;
		state.bk = state.n ^ state.bk;
		state.bk &= ~state.d;
		state.n = state.J & ~state.B;
		state.n = state.af & ~state.n;
		// bV is rebuilt as (B | J) ^ aT, and bA ends as that value ORed with af.
		state.bV = state.B | state.J;
		state.bV = state.aT ^ state.bV;
		state.bA = state.bV | state.af;
	}
}
