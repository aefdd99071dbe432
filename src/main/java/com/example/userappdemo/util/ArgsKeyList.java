/*
 * Holds only public static final String keys, with no methods or state. Each field is a
 * compile-time constant, so javac copies its literal into every class that reads it, and a changed
 * value reaches those classes only once they are recompiled. Matching is case-sensitive, and many
 * values differ in spelling from their field names, so stored data always sees the value, never
 * the name.
 */
package com.example.userappdemo.util;

/** 
 * 公用字段 
 * 
 */
public class ArgsKeyList {		
	
	/**
	 * ID ("ID") and IDS ("ids") are distinct strings, so an entry written under one is never found
	 * under the other.
	 */
	public final static String ID = "ID";
	public final static String DAIDMSG = "daidmsg";
	
	public final static String SHAREDPREFERENCE_ID = "sharedpreference_id";
	
	public static final String ACCOUNT="Account";
	public static final String PASSWORD="Password";
	public static final String USERNAME="UserName";
	public static final String SICKEN="Sicken";      //主要病历资料
	public static final String SICKENTIME="SickenTime";  //生病的时间
	public static final String HEREDITY="Heredity";
	public static final String BIRTHDATE="Birthdate";     
	public static final String TELEPHONE="Telephone";
	/**
	 * GENDER is lower-case "gender", while most keys around it are capitalised, so lookups must
	 * copy the exact spelling.
	 */
	public static final String GENDER="gender";
	public static final String AGE="Age";
	public static final String NATION="Nation";
	public static final String ACCOUNTNUMBER="AccountNumber";
	public static final String INTEGRAL="Integral";
	public static final String HEADIMG="HeadImg";
	public static final String DRUGS="Drugs";          //药物
	public static final String HEIGHT="Height";          //身高
	public static final String WEIGHT="Weight";          //体重
	/**
	 * IllTime and SICKENTIME hold different strings and so address different entries.
	 */
	public static final String IllTime="IllTime";          //得病的时间
	public static final String OPERATIONHIS="OperationHis";          //手术史    
	public static final String IDNUMBER="IDnumber";          //身份证号        
	public static final String MSGCOUNT="MsgCount";          //消息数量      
	public static final String ORDERCODE="OrderCode";
	public static final String IDS="ids";
	public static final String DANGANID="danganid";
	/**
	 * DANGANID111 is a separate key from DANGANID, not a variant of the same entry.
	 */
	public static final String DANGANID111="danganid111";
	public static final String IS_LOGIN="is_login";
	public static final String HASSELFDANGAN="HasSelfDangan";
	public static final String STATES="states";
	
	
	public static final String POSITION="position";
	
	
	public static final String PWD="pwd";
	public static final String SEARCH="search";

	
	public static final String IMAGELISTS="imagelists";
	public static final String IMAGEURL="imageurl";
	
	public static final String RELATION="relation";
	
	public static final String IDID="idid";
	
	/**
	 * Eight numbered keys, OUTURL1 to OUTURL8, counting from 1.
	 */
	public static final String OUTURL1="OutUrl1";
	public static final String OUTURL2="OutUrl2";
	public static final String OUTURL3="OutUrl3";
	public static final String OUTURL4="OutUrl4";
	public static final String OUTURL5="OutUrl5";
	public static final String OUTURL6="OutUrl6";
	public static final String OUTURL7="OutUrl7";
	public static final String OUTURL8="OutUrl8";

	/**
	 * Nine numbered keys, IllnessPic_0 to IllnessPic_8, counting from 0 unlike the OUTURL series,
	 * so any index used to pick one must match this base.
	 */
	public static final String IllnessPic_0="IllnessPic_0";
	public static final String IllnessPic_1="IllnessPic_1";
	public static final String IllnessPic_2="IllnessPic_2";
	public static final String IllnessPic_3="IllnessPic_3";
	public static final String IllnessPic_4="IllnessPic_4";
	public static final String IllnessPic_5="IllnessPic_5";
	public static final String IllnessPic_6="IllnessPic_6";
	public static final String IllnessPic_7="IllnessPic_7";
	public static final String IllnessPic_8="IllnessPic_8";	
	public static final String DANGLIST="danglist";
	public static final String IDLIST="idlist";
	/**
	 * NANE and NANE2 hold their literals "nane" and "nane2", distinct from NAME's "name".
	 */
	public static final String NANE="nane";
	public static final String NANE2="nane2";	
	public static final String DANGID="Dangid";
	public static final String NAME="name";
	public static final String NAMELIST="namelist";
	/**
	 * The field NMAEAGE holds "nameage": callers write the field name, while stored data carries
	 * the value.
	 */
	public static final String NMAEAGE="nameage";
	public static final String MOBILE="Mobile";
	public static final String TYPE="type";
	public static final String PATHSERVICE="pathService";
	public static final String PROJECTINDEX="projectIndex";
	public static final String STAGETYPE="stage_type";	
	
	/**
	 * These values equal those of the same-named constants in DoctorApi, as does UsService below,
	 * so either class's field yields an equal string.
	 */
	public final static String ChatMessagesGet="ChatMessagesGet";
	public final static String ChatMessagesInsert="ChatMessagesInsert";
	public final static String PatientIMG="PatientIMG";
	
	public final static String CUSTOMERID="CustomerID";
	public static final String ZIXUNID="ZixunID";
	
	public final static String UsService="UsService";
	public final static String MSGID="msgID";
	public final static String HYDID="hydID";
	
	public static final String Demo_Pic="Demo_Pic";
	
	public static final String ADEPT="Adept";
	
	public static final String SHOUSHUDAY="ShouShuDay";
	
	public static final String DOCTORNAME="doctorname";
	/**
	 * DOCTORHEAD's value is "ivDoctorHead", so data stored through it can only be read back with
	 * that exact string.
	 */
	public static final String DOCTORHEAD="ivDoctorHead";
	public static final String DOCTORID="doctorid";
	
	public static final String EaseVersions="EaseVersions";
	public static final String EaseUserName="EaseUserName";
	public static final String EaseUserPass="EaseUserPass";
	public static final String EaseVoiceTitle="EaseVoiceTitle";
	public static final String EaseConsultDoctor="EaseConsultDoctor";
	public static final String EaseNameFrom="EaseNameFrom";
	
	public static final String EaseStartTime="EaseStartTime";
	public static final String EaseEndTime="EaseEndTime";
   
	
}
