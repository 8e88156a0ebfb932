/*
 * Translates one string into another through a fixed table that is built once, when the class is
 * initialized. Both the keys and the values of the table come from NativeBridge.lookup, called
 * with consecutive integer indices. The static block fills the map before any call to getName can
 * run, so callers need no setup step. After that, getName only reads the map and returns the
 * paired string, or null when there is no pair.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import app.strings.NativeBridge;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and there is no explicit constructor, so an instance made through the
 * implicit public constructor has no state of its own; all callers share the single table below.
 */
public class OnDeviceNameMap {

	/**
	 * Only the static initializer writes this HashMap, and it is not synchronized. Threads can
	 * still read it without locks, because Java completes class initialization before any other
	 * thread can use the class, so every reader sees the filled map. HashMap accepts null keys and
	 * values. If a lookup ever produced null for a value, getName would return null for that key,
	 * the same as for an absent key.
	 */
	private static final Map<String, String> nameMap = new HashMap<>();

	static{
		// Each put pairs an even index, used for the key, with the odd index right after it, used
		// for the value. Here 4794 supplies the key and 4795 the value. The next line uses 4796
		// and 4797, and the pattern continues in steps of two. Keeping this even/odd pairing
		// matters: if one index shifted, every later key would receive the wrong value.
		nameMap.put(NativeBridge.lookup(4794), NativeBridge.lookup(4795));
		// If NativeBridge.lookup throws here or on any other line, the static initializer fails.
		// The first use of the class then raises ExceptionInInitializerError, and later uses raise
		// NoClassDefFoundError, so getName becomes unusable for the rest of the process.
		nameMap.put(NativeBridge.lookup(4796), NativeBridge.lookup(4797));
		nameMap.put(NativeBridge.lookup(4798), NativeBridge.lookup(4799));
		nameMap.put(NativeBridge.lookup(4800), NativeBridge.lookup(4801));
		nameMap.put(NativeBridge.lookup(4802), NativeBridge.lookup(4803));
		nameMap.put(NativeBridge.lookup(4804), NativeBridge.lookup(4805));
		nameMap.put(NativeBridge.lookup(4806), NativeBridge.lookup(4807));
		nameMap.put(NativeBridge.lookup(4808), NativeBridge.lookup(4809));
		nameMap.put(NativeBridge.lookup(4810), NativeBridge.lookup(4811));
		nameMap.put(NativeBridge.lookup(4812), NativeBridge.lookup(4813));
		nameMap.put(NativeBridge.lookup(4814), NativeBridge.lookup(4815));
		nameMap.put(NativeBridge.lookup(4816), NativeBridge.lookup(4817));
		nameMap.put(NativeBridge.lookup(4818), NativeBridge.lookup(4819));
		nameMap.put(NativeBridge.lookup(4820), NativeBridge.lookup(4821));
		nameMap.put(NativeBridge.lookup(4822), NativeBridge.lookup(4823));
		nameMap.put(NativeBridge.lookup(4824), NativeBridge.lookup(4825));
		nameMap.put(NativeBridge.lookup(4826), NativeBridge.lookup(4827));
		nameMap.put(NativeBridge.lookup(4828), NativeBridge.lookup(4829));
		nameMap.put(NativeBridge.lookup(4830), NativeBridge.lookup(4831));
		nameMap.put(NativeBridge.lookup(4832), NativeBridge.lookup(4833));
		nameMap.put(NativeBridge.lookup(4834), NativeBridge.lookup(4835));
		nameMap.put(NativeBridge.lookup(4836), NativeBridge.lookup(4837));
		nameMap.put(NativeBridge.lookup(4838), NativeBridge.lookup(4839));
		nameMap.put(NativeBridge.lookup(4840), NativeBridge.lookup(4841));
		nameMap.put(NativeBridge.lookup(4842), NativeBridge.lookup(4843));
		nameMap.put(NativeBridge.lookup(4844), NativeBridge.lookup(4845));
		nameMap.put(NativeBridge.lookup(4846), NativeBridge.lookup(4847));
		nameMap.put(NativeBridge.lookup(4848), NativeBridge.lookup(4849));
		nameMap.put(NativeBridge.lookup(4850), NativeBridge.lookup(4851));
		nameMap.put(NativeBridge.lookup(4852), NativeBridge.lookup(4853));
		nameMap.put(NativeBridge.lookup(4854), NativeBridge.lookup(4855));
		nameMap.put(NativeBridge.lookup(4856), NativeBridge.lookup(4857));
		nameMap.put(NativeBridge.lookup(4858), NativeBridge.lookup(4859));
		nameMap.put(NativeBridge.lookup(4860), NativeBridge.lookup(4861));
		nameMap.put(NativeBridge.lookup(4862), NativeBridge.lookup(4863));
		nameMap.put(NativeBridge.lookup(4864), NativeBridge.lookup(4865));
		nameMap.put(NativeBridge.lookup(4866), NativeBridge.lookup(4867));
		nameMap.put(NativeBridge.lookup(4868), NativeBridge.lookup(4869));
		nameMap.put(NativeBridge.lookup(4870), NativeBridge.lookup(4871));
		nameMap.put(NativeBridge.lookup(4872), NativeBridge.lookup(4873));
		nameMap.put(NativeBridge.lookup(4874), NativeBridge.lookup(4875));
		nameMap.put(NativeBridge.lookup(4876), NativeBridge.lookup(4877));
		nameMap.put(NativeBridge.lookup(4878), NativeBridge.lookup(4879));
		nameMap.put(NativeBridge.lookup(4880), NativeBridge.lookup(4881));
		nameMap.put(NativeBridge.lookup(4882), NativeBridge.lookup(4883));
		nameMap.put(NativeBridge.lookup(4884), NativeBridge.lookup(4885));
		nameMap.put(NativeBridge.lookup(4886), NativeBridge.lookup(4887));
		// The order of the puts does not affect lookups, because HashMap does not keep insertion
		// order. Order matters only when two lookups return equal key strings. In that case the
		// later put replaces the earlier value, and the map ends up with fewer entries than there
		// are lines.
		nameMap.put(NativeBridge.lookup(4888), NativeBridge.lookup(4889));
		nameMap.put(NativeBridge.lookup(4890), NativeBridge.lookup(4891));
		nameMap.put(NativeBridge.lookup(4892), NativeBridge.lookup(4893));
		nameMap.put(NativeBridge.lookup(4894), NativeBridge.lookup(4895));
		nameMap.put(NativeBridge.lookup(4896), NativeBridge.lookup(4897));
		nameMap.put(NativeBridge.lookup(4898), NativeBridge.lookup(4899));
		nameMap.put(NativeBridge.lookup(4900), NativeBridge.lookup(4901));
		nameMap.put(NativeBridge.lookup(4902), NativeBridge.lookup(4903));
		nameMap.put(NativeBridge.lookup(4904), NativeBridge.lookup(4905));
		nameMap.put(NativeBridge.lookup(4906), NativeBridge.lookup(4907));
		nameMap.put(NativeBridge.lookup(4908), NativeBridge.lookup(4909));
		nameMap.put(NativeBridge.lookup(4910), NativeBridge.lookup(4911));
		nameMap.put(NativeBridge.lookup(4912), NativeBridge.lookup(4913));
		nameMap.put(NativeBridge.lookup(4914), NativeBridge.lookup(4915));
		nameMap.put(NativeBridge.lookup(4916), NativeBridge.lookup(4917));
		nameMap.put(NativeBridge.lookup(4918), NativeBridge.lookup(4919));
		nameMap.put(NativeBridge.lookup(4920), NativeBridge.lookup(4921));
		nameMap.put(NativeBridge.lookup(4922), NativeBridge.lookup(4923));
		nameMap.put(NativeBridge.lookup(4924), NativeBridge.lookup(4925));
		nameMap.put(NativeBridge.lookup(4926), NativeBridge.lookup(4927));
		nameMap.put(NativeBridge.lookup(4928), NativeBridge.lookup(4929));
		nameMap.put(NativeBridge.lookup(4930), NativeBridge.lookup(4931));
		nameMap.put(NativeBridge.lookup(4932), NativeBridge.lookup(4933));
		nameMap.put(NativeBridge.lookup(4934), NativeBridge.lookup(4935));
		nameMap.put(NativeBridge.lookup(4936), NativeBridge.lookup(4937));
		nameMap.put(NativeBridge.lookup(4938), NativeBridge.lookup(4939));
		nameMap.put(NativeBridge.lookup(4940), NativeBridge.lookup(4941));
		nameMap.put(NativeBridge.lookup(4942), NativeBridge.lookup(4943));
		nameMap.put(NativeBridge.lookup(4944), NativeBridge.lookup(4945));
		nameMap.put(NativeBridge.lookup(4946), NativeBridge.lookup(4947));
		nameMap.put(NativeBridge.lookup(4948), NativeBridge.lookup(4949));
		nameMap.put(NativeBridge.lookup(4950), NativeBridge.lookup(4951));
		nameMap.put(NativeBridge.lookup(4952), NativeBridge.lookup(4953));
		nameMap.put(NativeBridge.lookup(4954), NativeBridge.lookup(4955));
		nameMap.put(NativeBridge.lookup(4956), NativeBridge.lookup(4957));
		nameMap.put(NativeBridge.lookup(4958), NativeBridge.lookup(4959));
		nameMap.put(NativeBridge.lookup(4960), NativeBridge.lookup(4961));
		nameMap.put(NativeBridge.lookup(4962), NativeBridge.lookup(4963));
		nameMap.put(NativeBridge.lookup(4964), NativeBridge.lookup(4965));
		nameMap.put(NativeBridge.lookup(4966), NativeBridge.lookup(4967));
		nameMap.put(NativeBridge.lookup(4968), NativeBridge.lookup(4969));
		nameMap.put(NativeBridge.lookup(4970), NativeBridge.lookup(4971));
		nameMap.put(NativeBridge.lookup(4972), NativeBridge.lookup(4973));
		nameMap.put(NativeBridge.lookup(4974), NativeBridge.lookup(4975));
		nameMap.put(NativeBridge.lookup(4976), NativeBridge.lookup(4977));
		nameMap.put(NativeBridge.lookup(4978), NativeBridge.lookup(4979));
		nameMap.put(NativeBridge.lookup(4980), NativeBridge.lookup(4981));
		nameMap.put(NativeBridge.lookup(4982), NativeBridge.lookup(4983));
		nameMap.put(NativeBridge.lookup(4984), NativeBridge.lookup(4985));
		nameMap.put(NativeBridge.lookup(4986), NativeBridge.lookup(4987));
		// Each line makes two NativeBridge.lookup calls, so the block makes 498 calls in total.
		// All of them run once, during class initialization triggered by the first use of
		// OnDeviceNameMap. None of them is repeated on later getName calls.
		nameMap.put(NativeBridge.lookup(4988), NativeBridge.lookup(4989));
		nameMap.put(NativeBridge.lookup(4990), NativeBridge.lookup(4991));
		nameMap.put(NativeBridge.lookup(4992), NativeBridge.lookup(4993));
		nameMap.put(NativeBridge.lookup(4994), NativeBridge.lookup(4995));
		nameMap.put(NativeBridge.lookup(4996), NativeBridge.lookup(4997));
		nameMap.put(NativeBridge.lookup(4998), NativeBridge.lookup(4999));
		nameMap.put(NativeBridge.lookup(5000), NativeBridge.lookup(5001));
		nameMap.put(NativeBridge.lookup(5002), NativeBridge.lookup(5003));
		nameMap.put(NativeBridge.lookup(5004), NativeBridge.lookup(5005));
		nameMap.put(NativeBridge.lookup(5006), NativeBridge.lookup(5007));
		nameMap.put(NativeBridge.lookup(5008), NativeBridge.lookup(5009));
		nameMap.put(NativeBridge.lookup(5010), NativeBridge.lookup(5011));
		nameMap.put(NativeBridge.lookup(5012), NativeBridge.lookup(5013));
		nameMap.put(NativeBridge.lookup(5014), NativeBridge.lookup(5015));
		nameMap.put(NativeBridge.lookup(5016), NativeBridge.lookup(5017));
		nameMap.put(NativeBridge.lookup(5018), NativeBridge.lookup(5019));
		nameMap.put(NativeBridge.lookup(5020), NativeBridge.lookup(5021));
		nameMap.put(NativeBridge.lookup(5022), NativeBridge.lookup(5023));
		nameMap.put(NativeBridge.lookup(5024), NativeBridge.lookup(5025));
		nameMap.put(NativeBridge.lookup(5026), NativeBridge.lookup(5027));
		nameMap.put(NativeBridge.lookup(5028), NativeBridge.lookup(5029));
		nameMap.put(NativeBridge.lookup(5030), NativeBridge.lookup(5031));
		nameMap.put(NativeBridge.lookup(5032), NativeBridge.lookup(5033));
		nameMap.put(NativeBridge.lookup(5034), NativeBridge.lookup(5035));
		nameMap.put(NativeBridge.lookup(5036), NativeBridge.lookup(5037));
		nameMap.put(NativeBridge.lookup(5038), NativeBridge.lookup(5039));
		nameMap.put(NativeBridge.lookup(5040), NativeBridge.lookup(5041));
		nameMap.put(NativeBridge.lookup(5042), NativeBridge.lookup(5043));
		nameMap.put(NativeBridge.lookup(5044), NativeBridge.lookup(5045));
		nameMap.put(NativeBridge.lookup(5046), NativeBridge.lookup(5047));
		nameMap.put(NativeBridge.lookup(5048), NativeBridge.lookup(5049));
		nameMap.put(NativeBridge.lookup(5050), NativeBridge.lookup(5051));
		nameMap.put(NativeBridge.lookup(5052), NativeBridge.lookup(5053));
		nameMap.put(NativeBridge.lookup(5054), NativeBridge.lookup(5055));
		nameMap.put(NativeBridge.lookup(5056), NativeBridge.lookup(5057));
		nameMap.put(NativeBridge.lookup(5058), NativeBridge.lookup(5059));
		nameMap.put(NativeBridge.lookup(5060), NativeBridge.lookup(5061));
		nameMap.put(NativeBridge.lookup(5062), NativeBridge.lookup(5063));
		nameMap.put(NativeBridge.lookup(5064), NativeBridge.lookup(5065));
		nameMap.put(NativeBridge.lookup(5066), NativeBridge.lookup(5067));
		nameMap.put(NativeBridge.lookup(5068), NativeBridge.lookup(5069));
		nameMap.put(NativeBridge.lookup(5070), NativeBridge.lookup(5071));
		nameMap.put(NativeBridge.lookup(5072), NativeBridge.lookup(5073));
		nameMap.put(NativeBridge.lookup(5074), NativeBridge.lookup(5075));
		nameMap.put(NativeBridge.lookup(5076), NativeBridge.lookup(5077));
		nameMap.put(NativeBridge.lookup(5078), NativeBridge.lookup(5079));
		nameMap.put(NativeBridge.lookup(5080), NativeBridge.lookup(5081));
		nameMap.put(NativeBridge.lookup(5082), NativeBridge.lookup(5083));
		nameMap.put(NativeBridge.lookup(5084), NativeBridge.lookup(5085));
		nameMap.put(NativeBridge.lookup(5086), NativeBridge.lookup(5087));
		// Keys are matched with String.equals, so a lookup hits only on an exact, case-sensitive
		// match. Two strings that differ only in case or surrounding whitespace are treated as
		// different keys by this table.
		nameMap.put(NativeBridge.lookup(5088), NativeBridge.lookup(5089));
		nameMap.put(NativeBridge.lookup(5090), NativeBridge.lookup(5091));
		nameMap.put(NativeBridge.lookup(5092), NativeBridge.lookup(5093));
		nameMap.put(NativeBridge.lookup(5094), NativeBridge.lookup(5095));
		nameMap.put(NativeBridge.lookup(5096), NativeBridge.lookup(5097));
		nameMap.put(NativeBridge.lookup(5098), NativeBridge.lookup(5099));
		nameMap.put(NativeBridge.lookup(5100), NativeBridge.lookup(5101));
		nameMap.put(NativeBridge.lookup(5102), NativeBridge.lookup(5103));
		nameMap.put(NativeBridge.lookup(5104), NativeBridge.lookup(5105));
		nameMap.put(NativeBridge.lookup(5106), NativeBridge.lookup(5107));
		nameMap.put(NativeBridge.lookup(5108), NativeBridge.lookup(5109));
		nameMap.put(NativeBridge.lookup(5110), NativeBridge.lookup(5111));
		nameMap.put(NativeBridge.lookup(5112), NativeBridge.lookup(5113));
		nameMap.put(NativeBridge.lookup(5114), NativeBridge.lookup(5115));
		nameMap.put(NativeBridge.lookup(5116), NativeBridge.lookup(5117));
		nameMap.put(NativeBridge.lookup(5118), NativeBridge.lookup(5119));
		nameMap.put(NativeBridge.lookup(5120), NativeBridge.lookup(5121));
		nameMap.put(NativeBridge.lookup(5122), NativeBridge.lookup(5123));
		nameMap.put(NativeBridge.lookup(5124), NativeBridge.lookup(5125));
		nameMap.put(NativeBridge.lookup(5126), NativeBridge.lookup(5127));
		nameMap.put(NativeBridge.lookup(5128), NativeBridge.lookup(5129));
		nameMap.put(NativeBridge.lookup(5130), NativeBridge.lookup(5131));
		nameMap.put(NativeBridge.lookup(5132), NativeBridge.lookup(5133));
		nameMap.put(NativeBridge.lookup(5134), NativeBridge.lookup(5135));
		nameMap.put(NativeBridge.lookup(5136), NativeBridge.lookup(5137));
		nameMap.put(NativeBridge.lookup(5138), NativeBridge.lookup(5139));
		nameMap.put(NativeBridge.lookup(5140), NativeBridge.lookup(5141));
		nameMap.put(NativeBridge.lookup(5142), NativeBridge.lookup(5143));
		nameMap.put(NativeBridge.lookup(5144), NativeBridge.lookup(5145));
		nameMap.put(NativeBridge.lookup(5146), NativeBridge.lookup(5147));
		nameMap.put(NativeBridge.lookup(5148), NativeBridge.lookup(5149));
		nameMap.put(NativeBridge.lookup(5150), NativeBridge.lookup(5151));
		nameMap.put(NativeBridge.lookup(5152), NativeBridge.lookup(5153));
		nameMap.put(NativeBridge.lookup(5154), NativeBridge.lookup(5155));
		nameMap.put(NativeBridge.lookup(5156), NativeBridge.lookup(5157));
		nameMap.put(NativeBridge.lookup(5158), NativeBridge.lookup(5159));
		nameMap.put(NativeBridge.lookup(5160), NativeBridge.lookup(5161));
		nameMap.put(NativeBridge.lookup(5162), NativeBridge.lookup(5163));
		nameMap.put(NativeBridge.lookup(5164), NativeBridge.lookup(5165));
		nameMap.put(NativeBridge.lookup(5166), NativeBridge.lookup(5167));
		nameMap.put(NativeBridge.lookup(5168), NativeBridge.lookup(5169));
		nameMap.put(NativeBridge.lookup(5170), NativeBridge.lookup(5171));
		nameMap.put(NativeBridge.lookup(5172), NativeBridge.lookup(5173));
		nameMap.put(NativeBridge.lookup(5174), NativeBridge.lookup(5175));
		nameMap.put(NativeBridge.lookup(5176), NativeBridge.lookup(5177));
		nameMap.put(NativeBridge.lookup(5178), NativeBridge.lookup(5179));
		nameMap.put(NativeBridge.lookup(5180), NativeBridge.lookup(5181));
		nameMap.put(NativeBridge.lookup(5182), NativeBridge.lookup(5183));
		nameMap.put(NativeBridge.lookup(5184), NativeBridge.lookup(5185));
		nameMap.put(NativeBridge.lookup(5186), NativeBridge.lookup(5187));
		// A new pair must go inside this block and follow the same two-index pattern. A put placed
		// anywhere else would run after initialization, on a HashMap with no synchronization,
		// which would lose the visibility guarantee described at the field.
		nameMap.put(NativeBridge.lookup(5188), NativeBridge.lookup(5189));
		nameMap.put(NativeBridge.lookup(5190), NativeBridge.lookup(5191));
		nameMap.put(NativeBridge.lookup(5192), NativeBridge.lookup(5193));
		nameMap.put(NativeBridge.lookup(5194), NativeBridge.lookup(5195));
		nameMap.put(NativeBridge.lookup(5196), NativeBridge.lookup(5197));
		nameMap.put(NativeBridge.lookup(5198), NativeBridge.lookup(5199));
		nameMap.put(NativeBridge.lookup(5200), NativeBridge.lookup(5201));
		nameMap.put(NativeBridge.lookup(5202), NativeBridge.lookup(5203));
		nameMap.put(NativeBridge.lookup(5204), NativeBridge.lookup(5205));
		nameMap.put(NativeBridge.lookup(5206), NativeBridge.lookup(5207));
		nameMap.put(NativeBridge.lookup(5208), NativeBridge.lookup(5209));
		nameMap.put(NativeBridge.lookup(5210), NativeBridge.lookup(5211));
		nameMap.put(NativeBridge.lookup(5212), NativeBridge.lookup(5213));
		nameMap.put(NativeBridge.lookup(5214), NativeBridge.lookup(5215));
		nameMap.put(NativeBridge.lookup(5216), NativeBridge.lookup(5217));
		nameMap.put(NativeBridge.lookup(5218), NativeBridge.lookup(5219));
		nameMap.put(NativeBridge.lookup(5220), NativeBridge.lookup(5221));
		nameMap.put(NativeBridge.lookup(5222), NativeBridge.lookup(5223));
		nameMap.put(NativeBridge.lookup(5224), NativeBridge.lookup(5225));
		nameMap.put(NativeBridge.lookup(5226), NativeBridge.lookup(5227));
		nameMap.put(NativeBridge.lookup(5228), NativeBridge.lookup(5229));
		nameMap.put(NativeBridge.lookup(5230), NativeBridge.lookup(5231));
		nameMap.put(NativeBridge.lookup(5232), NativeBridge.lookup(5233));
		nameMap.put(NativeBridge.lookup(5234), NativeBridge.lookup(5235));
		nameMap.put(NativeBridge.lookup(5236), NativeBridge.lookup(5237));
		nameMap.put(NativeBridge.lookup(5238), NativeBridge.lookup(5239));
		nameMap.put(NativeBridge.lookup(5240), NativeBridge.lookup(5241));
		nameMap.put(NativeBridge.lookup(5242), NativeBridge.lookup(5243));
		nameMap.put(NativeBridge.lookup(5244), NativeBridge.lookup(5245));
		nameMap.put(NativeBridge.lookup(5246), NativeBridge.lookup(5247));
		nameMap.put(NativeBridge.lookup(5248), NativeBridge.lookup(5249));
		nameMap.put(NativeBridge.lookup(5250), NativeBridge.lookup(5251));
		nameMap.put(NativeBridge.lookup(5252), NativeBridge.lookup(5253));
		nameMap.put(NativeBridge.lookup(5254), NativeBridge.lookup(5255));
		nameMap.put(NativeBridge.lookup(5256), NativeBridge.lookup(5257));
		nameMap.put(NativeBridge.lookup(5258), NativeBridge.lookup(5259));
		nameMap.put(NativeBridge.lookup(5260), NativeBridge.lookup(5261));
		nameMap.put(NativeBridge.lookup(5262), NativeBridge.lookup(5263));
		nameMap.put(NativeBridge.lookup(5264), NativeBridge.lookup(5265));
		nameMap.put(NativeBridge.lookup(5266), NativeBridge.lookup(5267));
		nameMap.put(NativeBridge.lookup(5268), NativeBridge.lookup(5269));
		nameMap.put(NativeBridge.lookup(5270), NativeBridge.lookup(5271));
		nameMap.put(NativeBridge.lookup(5272), NativeBridge.lookup(5273));
		nameMap.put(NativeBridge.lookup(5274), NativeBridge.lookup(5275));
		nameMap.put(NativeBridge.lookup(5276), NativeBridge.lookup(5277));
		nameMap.put(NativeBridge.lookup(5278), NativeBridge.lookup(5279));
		nameMap.put(NativeBridge.lookup(5280), NativeBridge.lookup(5281));
		nameMap.put(NativeBridge.lookup(5282), NativeBridge.lookup(5283));
		nameMap.put(NativeBridge.lookup(5284), NativeBridge.lookup(5285));
		nameMap.put(NativeBridge.lookup(5286), NativeBridge.lookup(5287));
		nameMap.put(NativeBridge.lookup(5288), NativeBridge.lookup(5289));
		// This is the last pair, using indices 5290 and 5291. The range runs from 4794 to 5291,
		// which is 498 indices, or 249 pairs, matching the 249 put lines. When the block ends, the
		// map holds its final contents; at most 249 entries, fewer if any keys collided.
		nameMap.put(NativeBridge.lookup(5290), NativeBridge.lookup(5291));
	}


	/**
	 * Gets the name.
	 *
	 * @param originName
	 * 		the origin name
	 *
	 * @return the name
	 */
	public static String getName(final String originName) {
		// Returns the value paired with originName through HashMap.get, which takes constant time
		// on average. When originName equals the string from lookup(4794), the result is the
		// string from lookup(4795). An unknown name gives null, not originName itself, so callers
		// must handle null. A null originName does not throw, because HashMap permits a null key;
		// it returns null unless a lookup produced a null key.
		return nameMap.get(originName);
	}
}
