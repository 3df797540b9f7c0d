/*
 * Builds each server endpoint address from one root URL, which the DEBUG flag selects when the
 * class loads. Every endpoint is a static final string joined onto BASE_URL, so all of them are
 * fixed at class initialisation; flipping DEBUG later changes none of them. APK_PATH is the one
 * full address written out on its own, and it ignores the flag.
 */
package com.selnotia.smartparty.Config;

public class ServerConfig {
    /**
     * 是否是debug模式
     */
    public static boolean DEBUG = false;
    /**
     * 根url
     */
    public static String BASE_URL;

    static {
        // This block must stay above the endpoint fields. Static initialisers run in text order,
        // so if it moved below them, every endpoint would be built from a null root and begin with
        // the text null.
        if (DEBUG) {
            BASE_URL = "http://test.org-app.example/party/";
        } else {
            BASE_URL = "http://www.org-app.example/api/";

        }
    }

    /**
     * The login, SMS, registration and password-reset endpoints end in .ason, while most later
     * ones end in .json; the suffix is part of each path and must be kept as written.
     */
    public static final String login_url = BASE_URL + "user/login.ason";
    /*发送注册手机验证码*/
    public static final String sendRegisterSms = BASE_URL + "user/sendRegisterSms.ason";
    /*注册*/
    public static final String register = BASE_URL + "user/register.ason";
    /*验证手机验证码*/
    public static final String validateRegisterSms = BASE_URL + "user/validateRegisterSms.ason";
    /*忘记密码 发送短信*/
    public static final String sendForgetPasswordSms = BASE_URL + "user/sendForgetPasswordSms.ason";
    /*忘记密码 修改密码*/
    public static final String forgetPassword = BASE_URL + "user/forgetPassword.ason";
    /*修改密码*/
    public static final String modifyPassword = BASE_URL + "user/modifyPassword.json";

    /*发送修改手机验证码*/
    public static final String sendChangeMobileSms = BASE_URL + "user/sendChangeMobileSms.json";
    /*修改手机号接口【先发送验证码这个接口】*/
    public static final String changeMobile = BASE_URL + "user/changeMobile.json";
    /*其它*/
    public static final String billlist = BASE_URL + "pay/billlist.json";
    /**
     * Bill and order listing, order creation and payment creation all sit under the pay path of
     * the same root.
     */
    public static final String orderlist = BASE_URL + "pay/orderlist.json";
    public static final String partyOrgans = BASE_URL + "party/organs.json";
    public static final String orderCrate = BASE_URL + "pay/order/create.json";
    public static final String orderPay = BASE_URL + "pay/pay/create.json";

    /*消息*/
    public static final String lastMessage = BASE_URL + "message/last.json";
    public static final String messageList = BASE_URL + "message/list.json";

    /*会议*/
    public static final String mettingList = BASE_URL + "meeting/list.json";
    public static final String detailsByChatRoom = BASE_URL + "meeting/detailsByChatRoom.json";
    public static final String mettingDetails = BASE_URL + "meeting/details.json";
    public static final String mettingAttendPersons = BASE_URL + "meeting/attendPersons.json";
    public static final String mettingLeave = BASE_URL + "meeting/leavePartMeeting.json";
    public static final String mettingAttend = BASE_URL + "meeting/attendMeeting.json";
    public static final String mettingPersonalCard = BASE_URL + "meeting/personalCard.json";
    /**
     * personReport further down resolves to this same meeting/personalReport address.
     */
    public static final String mettingPersonalReport = BASE_URL + "meeting/personalReport.json";

    /*活动*/
    public static final String activityList = BASE_URL + "activity/list.json";
    public static final String activitySign = BASE_URL + "activity/sign.json";

    /*话题*/
    public static final String topicList = BASE_URL + "topic/list.json";
    /*话题-大事*/
    public static final String newThingsList = BASE_URL + "newThings/list.json";
    public static final String createNewThings = BASE_URL + "newThings/createNewThings.json";
    public static final String createSubTopic = BASE_URL + "topic/createTopicSon.json";
    /*积分*/
    public static final String userPointInfo = BASE_URL + "user/userPointInfo.json";
    /*个推上传 接口*/
    public static final String uploadGetuiId = BASE_URL + "user/uploadGetuiId.json";

    /*任务*/
    public static final String taskMyTaskGroup = BASE_URL + "task/myTaskGroup.json";
    /*用户详情*/
    public static final String userInfoDetail = BASE_URL + "user/userDetailInfo.json";
    /*二维码*/
    public static final String myQRCode = BASE_URL + "/qrcode.ason?userid=USERID&type=userinfo";

    /*组织动态*/
    public static final String organDyamicList = BASE_URL + "organDyamic/list.json";
    /*党建知识列表*/
    public static final String partyKnowledgeList = BASE_URL + "partyKnowledge/list.json";


    public static final String appbanners = BASE_URL + "task/appbanners.json";
    /*问题反馈*/
    public static final String feedback = BASE_URL + "feedback/add.json";

    /*法律援助*/
    public static final String legalAid = BASE_URL + "apply/legal/aid.json";

    /*预备党员多次提交申请*/
    public static final String partyApply = BASE_URL + "party/apply.json";

    /*预备党员递交申请*/
    public static final String memberTalent = BASE_URL + "apply/member/talent.json";

    /*关爱之家申请入口*/
    public static final String careCare = BASE_URL + "apply/care/care.json";

    /*考勤签到*/
    public static final String personReport = BASE_URL + "meeting/personalReport.json";

    /*版本更新*/
    public static final String VERSION_PATH = BASE_URL + "appVersion/getVersionInfo.ason";
    /*修改头像*/
    public static final String avatorModify = BASE_URL + "user/updateAvator.json";
    /**
     * Absolute download address for the APK, independent of BASE_URL and so the same whichever
     * DEBUG value is set.
     */
    public static final String APK_PATH = "http://files.org-app.example/SmartParty.apk";
}
