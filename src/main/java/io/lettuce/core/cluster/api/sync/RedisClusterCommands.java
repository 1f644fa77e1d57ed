package io.lettuce.core.cluster.api.sync;

import io.lettuce.core.Range;
import io.lettuce.core.api.sync.BaseRedisCommands;
import io.lettuce.core.api.sync.RedisAclCommands;
import io.lettuce.core.api.sync.RedisFunctionCommands;
import io.lettuce.core.api.sync.RedisGeoCommands;
import io.lettuce.core.api.sync.RedisHLLCommands;
import io.lettuce.core.api.sync.RedisHashCommands;
import io.lettuce.core.api.sync.RedisJsonCommands;
import io.lettuce.core.api.sync.RedisKeyCommands;
import io.lettuce.core.api.sync.RedisListCommands;
import io.lettuce.core.api.sync.RedisScriptingCommands;
import io.lettuce.core.api.sync.RedisServerCommands;
import io.lettuce.core.api.sync.RedisSetCommands;
import io.lettuce.core.api.sync.RedisSortedSetCommands;
import io.lettuce.core.api.sync.RedisStreamCommands;
import io.lettuce.core.api.sync.RedisStringCommands;
import io.lettuce.core.api.sync.RedisVectorSetCommands;
import io.lettuce.core.json.JsonParser;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Synchronous executed commands for the <a href="https://redis.io/docs/reference/cluster-spec/">Redis Cluster</a>.
 *
 * @param <K> Key type.
 * @param <V> Value type.
 */
public interface RedisClusterCommands<K, V>
        extends BaseRedisCommands<K, V>, RedisAclCommands<K, V>, RedisFunctionCommands<K, V>, RedisGeoCommands<K, V>,
        RedisHashCommands<K, V>, RedisHLLCommands<K, V>, RedisKeyCommands<K, V>, RedisListCommands<K, V>,
        RedisScriptingCommands<K, V>, RedisServerCommands<K, V>, RedisSetCommands<K, V>, RedisSortedSetCommands<K, V>,
        RedisStreamCommands<K, V>, RedisStringCommands<K, V>, RedisJsonCommands<K, V>, RedisVectorSetCommands<K, V> {

    /**
     * Deprecated. It sets how long synchronous calls made through this API wait for a reply before
     * failing with a timeout.
     */
    @Deprecated
    void setTimeout(Duration timeout);

    /**
     * Sends the ASKING command, used after an ASK redirection while a hash slot is being migrated to the
     * destination node.
     *
     * @return String simple-string-reply {@code OK}.
     */
    String asking();

    /**
     * When the server is password protected using the {@code requirepass} configuration setting, the clients need to
     * authenticate to access the server.
     *
     * @param password the password to authenticate with.
     *
     * @return String simple-string-reply {@code OK} when the password matches, {@code WRONGPASS} error otherwise.
     */
    String auth(CharSequence password);

    /**
     * When the server is protected by a password, the clients need to authenticate to run any command, using the ACL
     * mode.
     *
     * @param username the username
     * @param password the password to authenticate with.
     *
     * @return String simple-string-reply {@code OK} when the password matches, {@code WRONGPASS} error otherwise.
     */
    String auth(String username, CharSequence password);

    /**
     * The command is used in order to assign slots to a node.
     * <p>
     * A node can be assigned multiple slots in a single command call.
     *
     * @param slots one or more slots.
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterAddSlots(int... slots);

    /**
     * This command triggers a cluster configuration epoch change.
     *
     * @return String simple-string-reply {@code BUMPED max_epoch} if epoch increased or {@code STILL max_epoch} if
     *         not.
     */
    String clusterBumpepoch();

    /**
     * Returns the number of active failure reports active for a given node.
     *
     * @param nodeId the node Id
     *
     * @return Long integer-reply number of failure reports.
     */
    Long clusterCountFailureReports(String nodeId);

    /**
     * Returns the number of local keys in the specified hash slot.
     *
     * @param slot the slot
     *
     * @return Long integer-reply number of local keys in the specified hash slot
     */
    Long clusterCountKeysInSlot(int slot);

    /**
     * The command is used in order to assign slot ranges to a node.
     *
     * @param ranges slot ranges.
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterAddSlotsRange(io.lettuce.core.Range<Integer>... ranges);

    /**
     * The command is used in order to remove slots from a node.
     *
     * @param slots one or more slots.
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterDelSlots(int... slots);

    /**
     * The command is used in order to remove slot ranges from a node.
     *
     * @param ranges slot ranges.
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterDelSlotsRange(io.lettuce.core.Range<Integer>... ranges);

    /**
     * This command, when called in the context of a slave, forces the replica to start a manual failover of its master
     * instance.
     *
     * @param force whether to use {@literal FORCE} option
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterFailover(boolean force);

    /**
     * This command, when called in the context of a slave, forces the replica to start a manual failover of its master
     * instance.
     *
     * @param force do not ask for agreements (even if master is reachable).
     * @param takeOver take over the role (ignore failure detection and don't try to reach agreements).
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterFailover(boolean force, boolean takeOver);

    /**
     * This command removes all the slots allocated to the node receiving the command.
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterFlushslots();

    /**
     * This command is used in order to remove a node, specified via its node ID, from the set of known nodes of the
     * Redis Cluster node receiving the command.
     *
     * @param nodeId the node Id
     *
     * @return String simple-string-reply {@code OK}.
     */
    String clusterForget(String nodeId);

    /**
     * Returns local keys in the specified hash slot.
     *
     * @param slot the slot
     * @param count the maximum number of keys to return
     *
     * @return List&lt;K&gt; bulk-string-reply
     */
    List<K> clusterGetKeysInSlot(int slot, int count);

    /**
     * Provides info about the Redis Cluster node state.
     *
     * @return String bulk-string-reply
     */
    String clusterInfo();

    /**
     * Returns the hash slot for the specified key.
     *
     * @param key the key
     *
     * @return Long integer-reply
     */
    Long clusterKeyslot(K key);

    /**
     * Force a node cluster to handshake with another node.
     *
     * @param ip IP type
     * @param port Port type
     *
     * @return String simple-string-reply
     */
    String clusterMeet(String ip, int port);

    /**
     * Returns the ID of a node.
     *
     * @return String
     */
    String clusterMyId();

    /**
     * Returns the shard id of a node.
     *
     * @return String
     */
    String clusterMyShardId();

    /**
     * Gets Cluster Nodes.
     *
     * @return String bulk-string-reply
     */
    String clusterNodes();

    /**
     * Reconfigure a node as a replica of the specified master node.
     *
     * @param nodeId the node Id
     *
     * @return String simple-string-reply
     */
    String clusterReplicate(String nodeId);

    /**
     * Lists the replica nodes of a master node.
     *
     * @param nodeId the node Id
     *
     * @return List&lt;String&gt; bulk-string-reply
     */
    List<String> clusterReplicas(String nodeId);

    /**
     * Resets a node.
     *
     * @param hard do hard reset.
     *
     * @return String simple-string-reply
     */
    String clusterReset(boolean hard);

    /**
     * Forces the node to save cluster state on disk.
     *
     * @return String simple-string-reply
     */
    String clusterSaveconfig();

    /**
     * Sets the configuration epoch for a new node.
     *
     * @param configEpoch the config epoch
     *
     * @return String simple-string-reply
     */
    String clusterSetConfigEpoch(long configEpoch);

    /**
     * Sets a hash slot to importing state from the specified node.
     *
     * @param slot the slot
     * @param nodeId the node Id
     *
     * @return String simple-string-reply
     */
    String clusterSetSlotImporting(int slot, String nodeId);

    /**
     * Sets a hash slot to migrating state towards the specified node.
     *
     * @param slot the slot
     * @param nodeId the node Id
     *
     * @return String simple-string-reply
     */
    String clusterSetSlotMigrating(int slot, String nodeId);

    /**
     * Binds a hash slot to a specific node.
     *
     * @param slot the slot
     * @param nodeId the node Id
     *
     * @return String simple-string-reply
     */
    String clusterSetSlotNode(int slot, String nodeId);

    /**
     * Clears migrating / importing state from hash slot.
     *
     * @param slot the slot
     *
     * @return String simple-string-reply
     */
    String clusterSetSlotStable(int slot);

    /**
     * Returns details about the shards of the cluster.
     *
     * @return List&lt;Object&gt; nested list of array reply.
     */
    List<Object> clusterShards();

    /**
     * Lists the replica nodes of a master node.
     *
     * @param nodeId the node Id
     *
     * @return List&lt;String&gt; bulk-string-reply
     * @deprecated use {@link #clusterReplicas(String)}.
     */
    @Deprecated
    List<String> clusterSlaves(String nodeId);

    /**
     * Gets Cluster Slots.
     *
     * @return List&lt;Object&gt; nested list of array reply.
     */
    List<Object> clusterSlots();

    /**
     * Switch connection to Read-Only mode when connecting to a cluster. This command applies only in cluster mode.
     *
     * @return String simple-string-reply.
     */
    @Override
    String readOnly();

    /**
     * Switch connection to read-write mode (default) when connecting to a cluster. This command applies only in cluster
     * mode.
     *
     * @return String simple-string-reply.
     */
    @Override
    String readWrite();

    /**
     * Runs CLUSTER LINKS on the receiving node. It returns one map per TCP link to a peer, keyed
     * by the field names the server reports. A node usually holds both an inbound and an outbound
     * link for each peer.
     */
    List<Map<String, Object>> clusterLinks();

    /**
     * Not a server command, so no round trip is made. It returns the parser that the JSON command
     * methods use to turn replies into values.
     */
    JsonParser getJsonParser();

}
