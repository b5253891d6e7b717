// Stand-in for the LuckPerms plug-in behind the real LuckPerms API: proxies answer the few methods that RanksReloaded calls.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.platform.PlayerAdapter;

public final class LuckPermsStandIn {

	// Creates the API and registers it with LuckPermsProvider, as the plug-in does.
	public static LuckPerms create() throws ReflectiveOperationException {
		Map<Object, List<Node>> users = new HashMap<>();
		LuckPerms luckPerms = proxy(LuckPerms.class, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getPlayerAdapter": return proxy(PlayerAdapter.class, (adapter, getUser, arguments) -> user(users.computeIfAbsent(arguments[0], key -> new ArrayList<>())));
			case "getUserManager": return proxy(UserManager.class, (manager, saveUser, user) -> CompletableFuture.completedFuture(null));
			case "getNodeBuilderRegistry": return proxy(NodeBuilderRegistry.class, (registry, forInheritance, none) -> builder(null));
			default: throw new UnsupportedOperationException(method.getName());
			}
		});
		Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
		register.setAccessible(true);
		register.invoke(null, luckPerms);
		return luckPerms;
	}

	// A user's primary group is their last group node, "default" when there is none.
	@SuppressWarnings("unchecked")
	private static User user(List<Node> nodes) {
		NodeMap data = proxy(NodeMap.class, (map, method, args) -> method.getName().equals("add")
				? (nodes.add((Node) args[0]) ? DataMutateResult.SUCCESS : null) : nodes.removeIf((Predicate<? super Node>) args[0]));
		return proxy(User.class, (user, method, args) -> method.getName().equals("data") ? data
				: nodes.stream().filter(NodeType.INHERITANCE::matches).map(node -> ((InheritanceNode) node).getGroupName()).reduce((first, last) -> last).orElse("default"));
	}

	// group(name) gives a builder for that group; build() gives its node, which answers its group name.
	private static InheritanceNode.Builder builder(String group) {
		return proxy(InheritanceNode.Builder.class, (builder, method, args) -> method.getName().equals("group")
				? builder((String) args[0]) : proxy(InheritanceNode.class, (node, getGroupName, none) -> group));
	}

	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
	}
}
