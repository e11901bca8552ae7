/*
 * Builds and holds one DAO per entity table for a single SQLite database, each DAO with its own
 * copy of the shared configuration. The constructor works in a fixed order. It clones each
 * DaoConfig from the supplied map and gives the clone an identity scope of the requested type. It
 * then creates each DAO from its clone and this session, and registers each DAO under its entity
 * class. The configs stay in fields because clear() reaches each identity scope through them, and
 * the DAOs stay in fields for the typed getters. Callers must pass a map with an entry for every
 * DAO class used here.
 */
package com.sydato.android;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Subclass of greenDAO's AbstractDaoSession covering 21 entity types, each with a config field, a
 * DAO field, a register call, a clear call and a getter, all kept in the same order.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each one owns the identity scope its DAO caches entity instances
     * in, and clear() empties those scopes.
     */
    private final DaoConfig messageDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig mysTaskDaoConfig;
    private final DaoConfig alertDaoConfig;
    private final DaoConfig mysAlertDaoConfig;
    private final DaoConfig guideMenuStateDaoConfig;
    private final DaoConfig currentSponsorDaoConfig;
    private final DaoConfig currentUserDaoConfig;
    private final DaoConfig connectionDaoConfig;
    private final DaoConfig cardDaoConfig;
    private final DaoConfig providerAccountDaoConfig;
    private final DaoConfig sharedCardDaoConfig;
    private final DaoConfig todoListDaoConfig;
    private final DaoConfig todoListDetailsDaoConfig;
    private final DaoConfig todoItemDaoConfig;
    private final DaoConfig todoItemContentDaoConfig;
    private final DaoConfig todoItemRankDaoConfig;
    private final DaoConfig myScheduleItemDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig userLikeDaoConfig;
    private final DaoConfig eventConnectionDaoConfig;

    /**
     * Assigned once in the constructor and never replaced, so repeated getter calls on one session
     * return the same DAO instance.
     */
    private final MessageDao messageDao;
    private final TaskDao taskDao;
    private final MysTaskDao mysTaskDao;
    private final AlertDao alertDao;
    private final MysAlertDao mysAlertDao;
    private final GuideMenuStateDao guideMenuStateDao;
    private final CurrentSponsorDao currentSponsorDao;
    private final CurrentUserDao currentUserDao;
    private final ConnectionDao connectionDao;
    private final CardDao cardDao;
    private final ProviderAccountDao providerAccountDao;
    private final SharedCardDao sharedCardDao;
    private final TodoListDao todoListDao;
    private final TodoListDetailsDao todoListDetailsDao;
    private final TodoItemDao todoItemDao;
    private final TodoItemContentDao todoItemContentDao;
    private final TodoItemRankDao todoItemRankDao;
    private final MyScheduleItemDao myScheduleItemDao;
    private final NoteDao noteDao;
    private final UserLikeDao userLikeDao;
    private final EventConnectionDao eventConnectionDao;

    /**
     * The same IdentityScopeType is applied to every DAO. daoConfigMap is keyed by DAO class, and
     * initIdentityScope is called only on the clones, so the map's own entries are left as they
     * were and can seed further sessions with separate caches.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession before any config or DAO is set up.
        super(db);

        // get returns null for a DAO class absent from the map, and the clone() call then throws
        // NullPointerException, so the map must hold all 21 entries.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        // The scope is created on the copy before the DAO is built from it, so the DAO has its
        // cache from first use.
        messageDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        mysTaskDaoConfig = daoConfigMap.get(MysTaskDao.class).clone();
        mysTaskDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        mysAlertDaoConfig = daoConfigMap.get(MysAlertDao.class).clone();
        mysAlertDaoConfig.initIdentityScope(type);

        guideMenuStateDaoConfig = daoConfigMap.get(GuideMenuStateDao.class).clone();
        guideMenuStateDaoConfig.initIdentityScope(type);

        currentSponsorDaoConfig = daoConfigMap.get(CurrentSponsorDao.class).clone();
        currentSponsorDaoConfig.initIdentityScope(type);

        currentUserDaoConfig = daoConfigMap.get(CurrentUserDao.class).clone();
        currentUserDaoConfig.initIdentityScope(type);

        connectionDaoConfig = daoConfigMap.get(ConnectionDao.class).clone();
        connectionDaoConfig.initIdentityScope(type);

        cardDaoConfig = daoConfigMap.get(CardDao.class).clone();
        cardDaoConfig.initIdentityScope(type);

        providerAccountDaoConfig = daoConfigMap.get(ProviderAccountDao.class).clone();
        providerAccountDaoConfig.initIdentityScope(type);

        sharedCardDaoConfig = daoConfigMap.get(SharedCardDao.class).clone();
        sharedCardDaoConfig.initIdentityScope(type);

        todoListDaoConfig = daoConfigMap.get(TodoListDao.class).clone();
        todoListDaoConfig.initIdentityScope(type);

        todoListDetailsDaoConfig = daoConfigMap.get(TodoListDetailsDao.class).clone();
        todoListDetailsDaoConfig.initIdentityScope(type);

        todoItemDaoConfig = daoConfigMap.get(TodoItemDao.class).clone();
        todoItemDaoConfig.initIdentityScope(type);

        todoItemContentDaoConfig = daoConfigMap.get(TodoItemContentDao.class).clone();
        todoItemContentDaoConfig.initIdentityScope(type);

        todoItemRankDaoConfig = daoConfigMap.get(TodoItemRankDao.class).clone();
        todoItemRankDaoConfig.initIdentityScope(type);

        myScheduleItemDaoConfig = daoConfigMap.get(MyScheduleItemDao.class).clone();
        myScheduleItemDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        userLikeDaoConfig = daoConfigMap.get(UserLikeDao.class).clone();
        userLikeDaoConfig.initIdentityScope(type);

        eventConnectionDaoConfig = daoConfigMap.get(EventConnectionDao.class).clone();
        eventConnectionDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready because each constructor needs its
        // config. Passing this hands each DAO the session while it is still being constructed, so
        // getters for DAOs created later still return null at that point.
        messageDao = new MessageDao(messageDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        mysTaskDao = new MysTaskDao(mysTaskDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);
        mysAlertDao = new MysAlertDao(mysAlertDaoConfig, this);
        guideMenuStateDao = new GuideMenuStateDao(guideMenuStateDaoConfig, this);
        currentSponsorDao = new CurrentSponsorDao(currentSponsorDaoConfig, this);
        currentUserDao = new CurrentUserDao(currentUserDaoConfig, this);
        connectionDao = new ConnectionDao(connectionDaoConfig, this);
        cardDao = new CardDao(cardDaoConfig, this);
        providerAccountDao = new ProviderAccountDao(providerAccountDaoConfig, this);
        sharedCardDao = new SharedCardDao(sharedCardDaoConfig, this);
        todoListDao = new TodoListDao(todoListDaoConfig, this);
        todoListDetailsDao = new TodoListDetailsDao(todoListDetailsDaoConfig, this);
        todoItemDao = new TodoItemDao(todoItemDaoConfig, this);
        todoItemContentDao = new TodoItemContentDao(todoItemContentDaoConfig, this);
        todoItemRankDao = new TodoItemRankDao(todoItemRankDaoConfig, this);
        myScheduleItemDao = new MyScheduleItemDao(myScheduleItemDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        userLikeDao = new UserLikeDao(userLikeDaoConfig, this);
        eventConnectionDao = new EventConnectionDao(eventConnectionDaoConfig, this);

        // Pairs each entity class with its DAO so the session's generic entity operations can find
        // the DAO for a given entity or class; the pairing must match the DAO's entity type.
        registerDao(Message.class, messageDao);
        registerDao(Task.class, taskDao);
        registerDao(MysTask.class, mysTaskDao);
        registerDao(Alert.class, alertDao);
        registerDao(MysAlert.class, mysAlertDao);
        registerDao(GuideMenuState.class, guideMenuStateDao);
        registerDao(CurrentSponsor.class, currentSponsorDao);
        registerDao(CurrentUser.class, currentUserDao);
        registerDao(Connection.class, connectionDao);
        registerDao(Card.class, cardDao);
        registerDao(ProviderAccount.class, providerAccountDao);
        registerDao(SharedCard.class, sharedCardDao);
        registerDao(TodoList.class, todoListDao);
        registerDao(TodoListDetails.class, todoListDetailsDao);
        registerDao(TodoItem.class, todoItemDao);
        registerDao(TodoItemContent.class, todoItemContentDao);
        registerDao(TodoItemRank.class, todoItemRankDao);
        registerDao(MyScheduleItem.class, myScheduleItemDao);
        registerDao(Note.class, noteDao);
        registerDao(UserLike.class, userLikeDao);
        registerDao(EventConnection.class, eventConnectionDao);
    }
    
    /**
     * Empties every identity scope, so cached entity instances are dropped and later loads read
     * the rows from the database again; the tables themselves are not touched.
     */
    public void clear() {
        messageDaoConfig.getIdentityScope().clear();
        taskDaoConfig.getIdentityScope().clear();
        mysTaskDaoConfig.getIdentityScope().clear();
        alertDaoConfig.getIdentityScope().clear();
        mysAlertDaoConfig.getIdentityScope().clear();
        guideMenuStateDaoConfig.getIdentityScope().clear();
        currentSponsorDaoConfig.getIdentityScope().clear();
        currentUserDaoConfig.getIdentityScope().clear();
        connectionDaoConfig.getIdentityScope().clear();
        cardDaoConfig.getIdentityScope().clear();
        providerAccountDaoConfig.getIdentityScope().clear();
        sharedCardDaoConfig.getIdentityScope().clear();
        todoListDaoConfig.getIdentityScope().clear();
        todoListDetailsDaoConfig.getIdentityScope().clear();
        todoItemDaoConfig.getIdentityScope().clear();
        todoItemContentDaoConfig.getIdentityScope().clear();
        todoItemRankDaoConfig.getIdentityScope().clear();
        myScheduleItemDaoConfig.getIdentityScope().clear();
        noteDaoConfig.getIdentityScope().clear();
        userLikeDaoConfig.getIdentityScope().clear();
        eventConnectionDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the field set in the constructor; no DAO is created lazily.
     */
    public MessageDao getMessageDao() {
        return messageDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public MysTaskDao getMysTaskDao() {
        return mysTaskDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public MysAlertDao getMysAlertDao() {
        return mysAlertDao;
    }

    public GuideMenuStateDao getGuideMenuStateDao() {
        return guideMenuStateDao;
    }

    public CurrentSponsorDao getCurrentSponsorDao() {
        return currentSponsorDao;
    }

    public CurrentUserDao getCurrentUserDao() {
        return currentUserDao;
    }

    public ConnectionDao getConnectionDao() {
        return connectionDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public ProviderAccountDao getProviderAccountDao() {
        return providerAccountDao;
    }

    public SharedCardDao getSharedCardDao() {
        return sharedCardDao;
    }

    public TodoListDao getTodoListDao() {
        return todoListDao;
    }

    public TodoListDetailsDao getTodoListDetailsDao() {
        return todoListDetailsDao;
    }

    public TodoItemDao getTodoItemDao() {
        return todoItemDao;
    }

    public TodoItemContentDao getTodoItemContentDao() {
        return todoItemContentDao;
    }

    public TodoItemRankDao getTodoItemRankDao() {
        return todoItemRankDao;
    }

    public MyScheduleItemDao getMyScheduleItemDao() {
        return myScheduleItemDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public UserLikeDao getUserLikeDao() {
        return userLikeDao;
    }

    /**
     * Last of the 21 getters; adding an entity means adding a config field, a DAO field, the clone
     * and scope setup, the DAO construction, a register call, a clear call and a getter in this
     * same pattern.
     */
    public EventConnectionDao getEventConnectionDao() {
        return eventConnectionDao;
    }

}
