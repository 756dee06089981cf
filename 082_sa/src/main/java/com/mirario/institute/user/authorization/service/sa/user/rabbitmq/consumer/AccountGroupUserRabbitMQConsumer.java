/*
 * Applies account-group membership events taken from two queues: an add message saves or updates
 * the link, and a del message removes it. Each handler decodes the body as JSON, reads its
 * "account" and "group" objects, and turns them into Account and Group entities with the two
 * private converters. It then passes both entities to AccountService. Every delivery is
 * acknowledged manually after processing, whether or not processing succeeded, so these handlers
 * never requeue a message.
 */
package com.mirario.institute.user.authorization.service.sa.user.rabbitmq.consumer;

import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.mirario.institute.user.authorization.service.sa.user.account.entity.Account;
import com.mirario.institute.user.authorization.service.sa.user.account.service.AccountService;
import com.mirario.institute.user.authorization.service.sa.user.group.entity.Group;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.support.AmqpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;

public class AccountGroupUserRabbitMQConsumer {
	private static final Logger log = LoggerFactory.getLogger(AccountGroupUserRabbitMQConsumer.class);

	/**
	 * Injected because the configuration class returns this object as a bean; the class itself
	 * carries no component annotation.
	 */
	@Autowired
	private AccountService accountService;

	/**
	 * Runs in containers built by "userContainerFactory". The delivery tag header identifies this
	 * message on the channel for the acknowledgement below.
	 */
	@RabbitListener(containerFactory = "userContainerFactory", queues = "jobs.queue.account-group-userSvc-2-jobs-add.user-authorization-sa")
	public void receiveAccountGroupUserSvc2JobsAdd(final Message message, final Channel channel,
			@Header(AmqpHeaders.DELIVERY_TAG) final long deliveryTag) {
		// new String(byte[]) uses the platform default charset, so non-ASCII names decode
		// correctly only when that charset matches the publisher's encoding.
		String messageBody = new String(message.getBody()); // 字节数组转换为String类型
		log.trace("receiveAccountGroupUserSvc2JobsAdd, receive message [{}]: {}", deliveryTag, messageBody);

		try {
			// A body that parses to null skips the service call but is still acknowledged.
			// Malformed JSON throws and ends in the catch.
			JSONObject jsonObject = JSONObject.parseObject(messageBody);
			if (jsonObject != null) {
				// If either key is missing, getJSONObject returns null and the matching converter
				// throws a NullPointerException on its first read, so the service is not called
				// for that message.
				JSONObject jsonAccount = jsonObject.getJSONObject("account");
				JSONObject jsonGroup = jsonObject.getJSONObject("group");
				
				Account account = convertAccount(jsonAccount);
				Group group = convertGroup(jsonGroup);
				
				accountService.saveOrUpdateAccountGroup(account, group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The catch above lets this acknowledgement run for every message, so a failed conversion
		// or service call is printed and the message still leaves the queue. multiple=false
		// acknowledges only this delivery, not earlier unacknowledged tags.
		try {
			channel.basicAck(deliveryTag, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@RabbitListener(containerFactory = "userContainerFactory", queues = "jobs.queue.account-group-userSvc-2-jobs-del.user-authorization-sa")
	public void receiveAccountGroupUserSvc2JobsDel(final Message message, final Channel channel,
			@Header(AmqpHeaders.DELIVERY_TAG) final long deliveryTag) {
		String messageBody = new String(message.getBody()); // 字节数组转换为String类型
		log.trace("receiveAccountGroupUserSvc2JobsDel, receive message [{}]: {}", deliveryTag, messageBody);

		// Follows the same parse and convert steps as the add handler, ending in delAccountGroup.
		// A missing "account" or "group" object likewise ends in the catch with no deletion.
		try {
			JSONObject jsonObject = JSONObject.parseObject(messageBody);
			if (jsonObject != null) {
				JSONObject jsonAccount = jsonObject.getJSONObject("account");
				JSONObject jsonGroup = jsonObject.getJSONObject("group");
				
				Account account = convertAccount(jsonAccount);
				Group group = convertGroup(jsonGroup);
				
				accountService.delAccountGroup(account, group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			channel.basicAck(deliveryTag, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flattens the account JSON: top-level "id" and "accountName", the spellings from "user", and
	 * id, code and name from identityType, organization, gender, nation, country and address. A
	 * missing nested object leaves its three fields null. Example:
	 * {"id":"a1","accountName":"u1","gender":{"id":"g1","code":"M","name":"Male"}} gives id a1,
	 * username u1, genderId g1, genderCode M and genderName Male, with null for the rest.
	 */
	private Account convertAccount(JSONObject data) {
		Account account = new Account();

		String id = data.getString("id");
		String username = data.getString("accountName");

		String identityTypeId = null;
		String identityTypeCode = null;
		String identityTypeName = null;
		JSONObject jsonIdentiyType = data.getJSONObject("identityType");
		if (jsonIdentiyType != null) {
			identityTypeId = jsonIdentiyType.getString("id");
			identityTypeCode = jsonIdentiyType.getString("code");
			identityTypeName = jsonIdentiyType.getString("name");
		}

		String organizationId = null;
		String organizationCode = null;
		String organizationName = null;
		JSONObject jsonOrganization = data.getJSONObject("organization");
		if (jsonOrganization != null) {
			organizationId = jsonOrganization.getString("id");
			organizationCode = jsonOrganization.getString("code");
			organizationName = jsonOrganization.getString("name");
		}

		String name = null;
		String nameSpelling = null;
		String fullNameSpelling = null;
		JSONObject jsonUser = data.getJSONObject("user");
		if (jsonUser != null) {
			name = jsonUser.getString("name");
			nameSpelling = jsonUser.getString("nameSpelling");
			fullNameSpelling = jsonUser.getString("fullNameSpelling");
		}

		String genderId = null;
		String genderCode = null;
		String genderName = null;
		JSONObject jsonGender = data.getJSONObject("gender");
		if (jsonGender != null) {
			genderId = jsonGender.getString("id");
			genderCode = jsonGender.getString("code");
			genderName = jsonGender.getString("name");
		}

		String nationId = null;
		String nationCode = null;
		String nationName = null;
		JSONObject jsonNation = data.getJSONObject("nation");
		if (jsonNation != null) {
			nationId = jsonNation.getString("id");
			nationCode = jsonNation.getString("code");
			nationName = jsonNation.getString("name");
		}

		String countryId = null;
		String countryCode = null;
		String countryName = null;
		JSONObject jsonCountry = data.getJSONObject("country");
		if (jsonCountry != null) {
			countryId = jsonCountry.getString("id");
			countryCode = jsonCountry.getString("code");
			countryName = jsonCountry.getString("name");
		}

		String addressId = null;
		String addressCode = null;
		String addressName = null;
		JSONObject jsonAddress = data.getJSONObject("address");
		if (jsonAddress != null) {
			addressId = jsonAddress.getString("id");
			addressCode = jsonAddress.getString("code");
			addressName = jsonAddress.getString("name");
		}

		account.setId(id);
		account.setUsername(username);
		account.setIdentityTypeId(identityTypeId);
		account.setIdentityTypeCode(identityTypeCode);
		account.setIdentityTypeName(identityTypeName);
		account.setOrganizationId(organizationId);
		account.setOrganizationCode(organizationCode);
		account.setOrganizationName(organizationName);
		account.setName(name);
		account.setNameSpelling(nameSpelling);
		account.setFullNameSpelling(fullNameSpelling);
		account.setGenderId(genderId);
		account.setGenderCode(genderCode);
		account.setGenderName(genderName);
		account.setNationId(nationId);
		account.setNationCode(nationCode);
		account.setNationName(nationName);
		account.setCountryId(countryId);
		account.setCountryCode(countryCode);
		account.setCountryName(countryName);
		account.setAddressId(addressId);
		account.setAddressCode(addressCode);
		account.setAddressName(addressName);

		// The external id repeats the sender's id, so a message without "id" leaves both fields
		// null.
		account.setExternalId(id);

		return account;
	}
	
	/**
	 * Copies the group JSON field by field. getInteger and getBoolean return null for absent keys,
	 * so state, sort and common stay null rather than becoming 0 or false.
	 */
	private Group convertGroup(JSONObject data) {
		Group group = new Group();
		
		String id = data.getString("id");
		String code = data.getString("code");
		String name = data.getString("name");
		String description = data.getString("description");
		String type = data.getString("type");
		Integer state = data.getInteger("state");
		Integer sort = data.getInteger("sort");
		Boolean common = data.getBoolean("common");
		String applicationId = data.getString("applicationId");
		String businessDomainId = data.getString("businessDomainId");
		String systemId = data.getString("systemId");
		
		group.setId(id);
		group.setCode(code);
		group.setName(name);
		group.setDescription(description);
		group.setType(type);
		group.setState(state);
		group.setSort(sort);
		group.setCommon(common);
		group.setApplicationId(applicationId);
		group.setBusinessDomainId(businessDomainId);
		group.setSystemId(systemId);
		
		// As for accounts, the incoming id fills both id and externalId.
		group.setExternalId(id);
		
		return group;
	}

}
